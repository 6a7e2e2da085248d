/*
 * Parses OBJ text into flat per-vertex arrays for GL drawing. Positions (multiplied by scale),
 * texcoords and normals go into temporary lists, and on each f line the first three corner tokens
 * become indices. A corner string seen before reuses its index. A new one appends its position,
 * texcoord and normal to the three member lists, so entry k of each list belongs to vertex k. The
 * getters copy the lists into new arrays on every call.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a Wavefront OBJ model (v, vt, vn and triangular f lines). Each distinct v/vt/vn corner
 * becomes one vertex, so positions, texcoords and normals share one index buffer.
 */
public class ObjFileLoader {

    private final ArrayList<Float> mVertex = new ArrayList<Float>();
    private final ArrayList<Float> mTexcoord = new ArrayList<Float>();
    private final ArrayList<Float> mNormals = new ArrayList<Float>();
    /**
     * Stays empty until FileLoad completes, so getIndexCount returns 0 before loading.
     */
    private short[] mIndex = new short[0];

    public void FileLoad(InputStream is, float scale) throws IOException {
        ArrayList<float[]> v = new ArrayList<float[]>();
        ArrayList<float[]> vt = new ArrayList<float[]>();
        ArrayList<float[]> vn = new ArrayList<float[]>();
        HashMap<String, Integer> corners = new HashMap<String, Integer>();
        ArrayList<Short> index = new ArrayList<Short>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            // Trimming first keeps leading spaces from producing an empty first token; a blank
            // line yields [""], which matches no keyword.
            String[] t = line.trim().split("\\s+");
            if (t[0].equals("v")) {
                v.add(new float[]{parse(t, 1) * scale, parse(t, 2) * scale, parse(t, 3) * scale});
            } else if (t[0].equals("vt")) {
                vt.add(new float[]{parse(t, 1), parse(t, 2)});
            } else if (t[0].equals("vn")) {
                vn.add(new float[]{parse(t, 1), parse(t, 2), parse(t, 3)});
            } else if (t[0].equals("f")) {
                for (int i = 1; i <= 3; i++) {
                    // Keyed by the exact token text, so "3/1/2" on two faces is one vertex, while
                    // "3//2" and "3/1/2" are two.
                    Integer idx = corners.get(t[i]);
                    if (idx == null) {
                        // The new index equals the count of distinct corners so far, which is the
                        // next free slot in the three vertex lists.
                        idx = corners.size();
                        corners.put(t[i], idx);
                        // v/vt/vn, 1-based; vt and vn may be left out
                        String[] p = t[i].split("/");
                        add(mVertex, v.get(Integer.parseInt(p[0]) - 1));
                        // "5//2" splits into ["5", "", "2"], and its empty middle part gives
                        // texcoord {0, 0}; a bare "5" also gets normal {0, 0, 0} on the next line.
                        add(mTexcoord, p.length > 1 && !p[1].isEmpty() ? vt.get(Integer.parseInt(p[1]) - 1) : new float[2]);
                        add(mNormals, p.length > 2 ? vn.get(Integer.parseInt(p[2]) - 1) : new float[3]);
                    }
                    // The Integer is unboxed to int before narrowing to short.
                    index.add((short) (int) idx);
                }
            }
        }
        mIndex = new short[index.size()];
        for (int i = 0; i < mIndex.length; i++) mIndex[i] = index.get(i);
    }

    private static float parse(String[] t, int i) {
        return Float.parseFloat(t[i]);
    }

    private static void add(ArrayList<Float> list, float[] values) {
        for (float f : values) list.add(f);
    }

    private static float[] toArray(ArrayList<Float> list) {
        float[] a = new float[list.size()];
        for (int i = 0; i < a.length; i++) a[i] = list.get(i);
        return a;
    }

    public float[] getVertex() {
        return toArray(mVertex);
    }

    public short[] getIndex() {
        // A copy, so callers cannot change the stored indices.
        return mIndex.clone();
    }

    public int getIndexCount() {
        return mIndex.length;
    }

    public float[] getNormals() {
        return toArray(mNormals);
    }

    public float[] getTexcoord() {
        return toArray(mTexcoord);
    }
}
