/*
 * Compiles and links GLSL shader pairs into GL programs, and uploads float or int arrays into GL
 * buffer objects. createProgram reads both streams to text and compiles each with compileShader.
 * It then links them and records both shader ids under the new program id in mShaders.
 * detachShader looks them up there later, so it must get a program id made by this same instance.
 * Compile and link failures are only logged, and the ids are returned anyway. The static helpers
 * copy data into native-order direct buffers and pass them to upload, which creates, binds and
 * fills one buffer; every call needs a current GL context on the calling thread.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;

/**
 * Builds shader programs from GLSL sources and keeps the shaders attached to each program so that
 * detachShader can free them; the static helpers upload buffers.
 */
public class GLES32Utils {

    /**
     * Program id mapped to its {vertex, fragment} shader ids; an entry lives from createProgram
     * until detachShader removes it.
     */
    private final HashMap<Integer, int[]> mShaders = new HashMap<Integer, int[]>();

    // 頂点シェーダとフラグメントシェーダを読み込み、リンクしたプログラムを返す
    public int createProgram(InputStream vertex, InputStream fragment) throws IOException {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, readAll(vertex));
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, readAll(fragment));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GLES32Utils", "link: " + GLES20.glGetProgramInfoLog(program));
        }
        // Recorded even when linking failed, so detachShader can still free both shaders.
        mShaders.put(program, new int[]{vs, fs});
        return program;
    }

    // プログラムに付けたシェーダを外して削除する
    public void detachShader(int program) {
        int[] shaders = mShaders.remove(program);
        // An id that createProgram on this instance did not make, or that was already detached,
        // does nothing.
        if (shaders == null) return;
        for (int shader : shaders) {
            GLES20.glDetachShader(program, shader);
            GLES20.glDeleteShader(shader);
        }
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GLES32Utils", "compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static String readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; the bytes are decoded as UTF-8
        // only once all have been read.
        for (int n; (n = is.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static int createBuffer(int target, float[] data, int usage) {
        // The size is given in bytes: 4 per float, so 9 floats give 36 bytes.
        return upload(target, Object3D.makeFloatBuffer(data), data.length * 4, usage);
    }

    public static int createBuffer(int target, int[] data, int usage) {
        IntBuffer buff = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        // put leaves the position at the end, so it is reset to 0 for glBufferData to read from
        // the first element.
        buff.put(data).position(0);
        return upload(target, buff, data.length * 4, usage);
    }

    private static int upload(int target, Buffer data, int size, int usage) {
        int[] id = new int[1];
        GLES20.glGenBuffers(1, id, 0);
        GLES20.glBindBuffer(target, id[0]);
        // The new buffer is left bound to target on return, so a later bind to that target
        // replaces it.
        GLES20.glBufferData(target, size, data, usage);
        return id[0];
    }

    public static void deleteBuffer(int id) {
        GLES20.glDeleteBuffers(1, new int[]{id}, 0);
    }
}
