/*
 * Renders 3D objects and text glyphs with OpenGL ES 2.0 using two shader programs loaded from
 * assets: a plain position-and-colour program, and a textured one with alpha and colour-difference
 * uniforms. onChangeViewport drives setup. On its first call, or when portrait/landscape flips,
 * release tears down textures and programs, and init rebuilds them, loads the hue-tinted textures
 * and computes the shared view-projection matrix. drawObject and drawObjectChar read that matrix
 * and the stored uniform locations, building vertex buffers per call and deleting them before
 * returning. Settings changes adjust zoom and recompute the matrix, while updateColor re-tints
 * both textures by hue.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class GLScene
{
    /**
     * Program handles start at -1; release deletes only non-negative ones and drawObject picks
     * between the plain and textured handle per object.
     */
    private int shaderProgram = -1;
    private int shaderProgram_tex = -1;
    private int shaderProgram_video = -1;
	private int videoFinishTime = 4000;

    /**
     * Uniform locations looked up by init; they stay -1 until then and are left unchanged if the
     * shader assets cannot be read.
     */
    private int modelLocation = -1;
    private int viewLocation = -1;
    private int worldLocation = -1;
    private int modelLocation_tex = -1;
    private int viewLocation_tex = -1;
    private int worldLocation_tex = -1;
	private int textureLocation_tex = -1;
    private int modelLocation_video = -1;
    private int viewLocation_video = -1;
    private int worldLocation_video = -1;
	private int textureLocation_video = -1;
    private int mSamplerId = 0;
    private int mVideoTextureId = 0;
    private int alpha = -1;
    private int alpha_tex = -1;
    private int alpha_video = -1;
    private int coldiff = -1;
    private int coldiff_video = -1;
    /**
     * Projection times view, rebuilt by setMatrix; drawObject uses it unless the object supplies
     * its own, drawObjectChar always uses it.
     */
    float ViewAndProjectionMatrix[] = new float[16];
    /**
     * setMatrix resets this to identity each time it runs.
     */
    float worldMatrix[] = new float[16];
	private int mWid = 0;
	private int mHei = 0;
	/**
	 * Starts at -1 so the first settings pass registers a pattern change unless the pattern is
	 * itself -1.
	 */
	private int mPreBackPattern = -1;
	private int mBaseColor = 0;
	/**
	 * Filled from the red, green and blue diffs by onSettingChanged; the constructor replaces it
	 * with zeros.
	 */
	float[] mForegroundColor = new float[3];
	private Context mContext;

	/**
	 * Only stores the context and zeroes the colour; no GL call is made, so this can run before a
	 * GL context exists.
	 */
	GLScene(Context con) {
		float colVec[] = {0,0,0};
		mForegroundColor = colVec;
		mContext = con;
	}

	/**
	 * Needs a current GL context. Builds both programs from assets and records their attribute and
	 * uniform locations; an IOException is only printed. Textures are then generated or reloaded
	 * with the current mHue, the size stored, and the matrix computed before mbInit marks setup
	 * done.
	 */
	private void init(int width, int height) {
		mShaderManager = new GLES32Utils();
        // Set the viewport
        GLES20.glViewport(0, 0, width, height);
        AssetManager assetManager = mContext.getAssets();
        try (InputStream is1 = assetManager.open("shader.vert");
                InputStream is2 = assetManager.open("shader.frag");) {
            shaderProgram = mShaderManager.createProgram(is1, is2);

            // Bind shader attribute variables to IDs.
            mPosition = GLES20.glGetAttribLocation(shaderProgram, "position");
            mColor = GLES20.glGetAttribLocation(shaderProgram, "color");
            modelLocation = GLES20.glGetUniformLocation(shaderProgram,
                    "uModelMatrix");
            viewLocation = GLES20.glGetUniformLocation(shaderProgram,
                    "uViewMatrix");
            worldLocation = GLES20.glGetUniformLocation(shaderProgram,
                    "uWorldMatrix");
            alpha = GLES20.glGetUniformLocation(shaderProgram, "alpha");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (InputStream is1 = assetManager.open("shader_tex.vert");
                InputStream is2 = assetManager.open("shader_tex.frag");) {
            shaderProgram_tex = mShaderManager.createProgram(is1, is2);

            // Bind shader attribute variables to IDs.
            mPositionTx = GLES20.glGetAttribLocation(shaderProgram_tex,
                    "position");
            // mColorTx receives the texcoord attribute location; drawObject feeds it two floats
            // per vertex.
            mColorTx = GLES20.glGetAttribLocation(shaderProgram_tex, "texcoord");
            modelLocation_tex = GLES20.glGetUniformLocation(shaderProgram_tex,
                    "uModelMatrix");
            viewLocation_tex = GLES20.glGetUniformLocation(shaderProgram_tex,
                    "uViewMatrix");
            worldLocation_tex = GLES20.glGetUniformLocation(shaderProgram_tex,
                    "uWorldMatrix");
            textureLocation_tex = GLES20.glGetUniformLocation(shaderProgram_tex,
                    "texture");
			alpha_tex = GLES20.glGetUniformLocation(shaderProgram_tex, "alpha");
			coldiff = GLES20.glGetUniformLocation(shaderProgram_tex, "coldiff");
        } catch (IOException e) {
            e.printStackTrace();
        }

        LoadTexture();
		
		mWid = width;
		mHei = height;

        // setMatrix divides mWid by mHei, so both are assigned first; left at zero the aspect
        // would be 0/0.
        setMatrix();
		mbInit = true;
    }

	/**
	 * Overrides the value onChangeViewport compares against and setMatrix reads: 0 is portrait, 1
	 * landscape.
	 */
	public void setOrientation(int aOrientation) {
		mOrientation = aOrientation;
	}

	/**
	 * Unbinds then deletes both textures and clears mTexName, so the next LoadTexture generates
	 * fresh names; then detaches shaders through the manager and deletes each program with a
	 * non-negative handle. Needs a current GL context.
	 */
	public void release() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		if (mTexName != null) {
			deleteTexture(mTexName[0]);
			deleteTexture(mTexName[1]);
			mTexName = null;
		}

		GLES20.glUseProgram(0);
		if (mShaderManager != null) {
			if (shaderProgram >= 0) {
				mShaderManager.detachShader(shaderProgram);
			}
			if (shaderProgram_tex >= 0) {
				mShaderManager.detachShader(shaderProgram_tex);
			}
			if (shaderProgram_video >= 0) {
				mShaderManager.detachShader(shaderProgram_video);
			}
			mShaderManager = null;
		}
		if (shaderProgram >= 0)
			GLES20.glDeleteProgram(shaderProgram);
		if (shaderProgram_tex >= 0)
			GLES20.glDeleteProgram(shaderProgram_tex);
		if (shaderProgram_video >= 0)
			GLES20.glDeleteProgram(shaderProgram_video);
	}
	private int mPosition = -1;
	private int mColor = -1;
	private int mPositionTx = -1;
    private int mColorTx = -1;
    private boolean mbChangeTexture = false;
    private GLES32Utils mShaderManager = null;
    private int mCommonTexID = 0;
	/**
	 * Set by init; onChangeViewport uses it to force the first setup, onSettingChanged to decide
	 * whether to flag a texture change.
	 */
	private boolean mbInit = false;
    /**
     * Called when size of viewport has changed.
     */
    public void onChangeViewport(int width, int height) {
		int orientarion;
		// Width below height maps to 0, anything else, square included, to 1; e.g. 1080x1920 gives
		// 0 and 1920x1080 gives 1.
		if (width < height) {
			orientarion = 0;
		} else {
			orientarion = 1;
		}
		// Full rebuild happens only on the first call or an orientation flip; a resize keeping
		// orientation just resets the viewport and stored size without recomputing the matrix.
		if (!mbInit || orientarion != mOrientation) {
			mOrientation = orientarion;
			release();
			init(width, height);
		}

		GLES20.glViewport(0, 0, width, height);
		mWid = width;
		mHei = height;
	}

    /**
     * Draw an object.
     * 
     * @param object
     */
    public void drawObject(Object3D object) {
		// Expects init to have run, and for textured objects the wanted texture bound through
		// bindTexture. Vertex, index and UV data are uploaded into new buffers on each call and
		// deleted at the end, so nothing persists between draws.
		boolean usetexture = object.getUseTexture();
		GLES20.glUseProgram(usetexture ? shaderProgram_tex : shaderProgram);

        // Storing vertex data to a VBO is one of optimization.
        modelVertices = GLES32Utils.createBuffer(GLES20.GL_ARRAY_BUFFER,
                object.getVertexBuffer(), GLES20.GL_STATIC_DRAW);
        modelIndices = GLES32Utils.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                object.getIndexBuffer(), GLES20.GL_STATIC_DRAW);
        modelTexUV = GLES32Utils.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                object.getTextureUVBuffer(), GLES20.GL_STATIC_DRAW);
        // The code from here is always required.
        // Set model matrix to shader program.
        float[] matrix = object.getModelMatrix();
        GLES20.glUniformMatrix4fv(usetexture ? modelLocation_tex
                : modelLocation, 1, false, matrix, 0);

        // Set view and projection matrix to shader program. When multiple
        // objects
        // are rendered, it is better to calculate view and projection matrix
        // for each frame.
        if (object.hasViewAndProjectionMatrix()) {
            matrix = object.getViewAndProjectionMatrix();
        } else {
            matrix = ViewAndProjectionMatrix;
        }
        GLES20.glUniformMatrix4fv(usetexture ? viewLocation_tex : viewLocation,
                1, false, matrix, 0);

        // Set transform matrix to shader program. When multiple objects are
        // rendered,
        // usually matrix which represents world co-ordinate for each object is
        // calculated here.
        GLES20.glUniformMatrix4fv(usetexture ? worldLocation_tex
                : worldLocation, 1, false, worldMatrix, 0);

        // Prepare vertex buffer to read.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // offset is zero, so every attribute pointer and the index read start at the buffer
        // beginning.
        int offset = 0;
        if (usetexture) {
            // Textured path reads tightly packed 3-float positions and 2-float UVs, each from its
            // own buffer (stride 0).
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelVertices);
            GLES20.glEnableVertexAttribArray(mPositionTx);
            GLES20.glVertexAttribPointer(mPositionTx, 3, GLES20.GL_FLOAT,
                    false, 0, offset * Float.BYTES);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelTexUV);
            GLES20.glEnableVertexAttribArray(mColorTx);
            GLES20.glVertexAttribPointer(mColorTx, 2, GLES20.GL_FLOAT, false,
                    0, 0);
            // Use nearest-neighbour texture filtering.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        } else {
            // Untextured path reads 3-float positions and a 4-float RGBA colour per vertex; the
            // colour comes from the object's texture-UV buffer.
            GLES20.glEnableVertexAttribArray(mPosition);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelVertices);
            GLES20.glVertexAttribPointer(mPosition, 3, GLES20.GL_FLOAT, false,
                    3 * Float.BYTES, offset * Float.BYTES);

            // Prepare color buffer to read.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelTexUV);
            GLES20.glEnableVertexAttribArray(mColor);
            GLES20.glVertexAttribPointer(mColor, 4, GLES20.GL_FLOAT, false,
                    4 * Float.BYTES, offset * Float.BYTES);
        }

		// Mode 3 is additive (source times alpha plus destination); any other positive mode is
		// ordinary alpha blending. Zero or negative draws opaque and does not set the alpha
		// uniform, which keeps its last value in that program.
		int mode = object.getBlendMode();
		if (mode > 0) {
			GLES20.glEnable(GLES20.GL_BLEND);
			if (mode == 3) {
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			} else {
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
			if (usetexture) {
				GLES20.glUniform1f(alpha_tex, object.getAlpha());
			} else {
				GLES20.glUniform1f(alpha, object.getAlpha());
			}
		}
		float[] diff = object.GetColorDiff();
		// coldiff belongs to the textured program, so it is set only while that program is in use.
		if (usetexture) {
			// A null or all-zero diff uploads zeros, otherwise the components go through
			// unchanged, so every textured draw sets coldiff instead of inheriting the previous
			// object's tint.
			if (diff != null) {
				if (diff[0] != 0 || diff[1] != 0 || diff[2] != 0) {
					GLES20.glUniform3f(coldiff, diff[0], diff[1], diff[2]);
				} else {
					GLES20.glUniform3f(coldiff, 0.f, 0.f, 0.f);
				}
			} else {
				GLES20.glUniform3f(coldiff, 0.f, 0.f, 0.f);
			}
		}

        // Finally draw the object.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, modelIndices);
        // The count is the number of 32-bit indices, three per triangle.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, object.getIndexCount(),
                GLES20.GL_UNSIGNED_INT, offset * Float.BYTES);
		// Blending is switched off after each draw so the next object is opaque unless its mode
		// asks again.
		GLES20.glDisable(GLES20.GL_BLEND);

        if (usetexture) {
            GLES20.glDisableVertexAttribArray(mPositionTx);
            GLES20.glDisableVertexAttribArray(mColorTx);
        } else {
            GLES20.glDisableVertexAttribArray(mPosition);
            GLES20.glDisableVertexAttribArray(mColor);
        }

        // At last reset buffers to 0.
        // Unbinding buffers is required when VBO is used.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        GLES32Utils.deleteBuffer(modelTexUV);
        GLES32Utils.deleteBuffer(modelIndices);
        GLES32Utils.deleteBuffer(modelVertices);
        GLES20.glUseProgram(0);
    }

	/**
	 * Every glyph is drawn textured with additive blending from the vertex and index buffers of
	 * the first entry's model, plus its own UV buffer. An empty list or a first entry without a
	 * model draws nothing; later entries without one are skipped.
	 */
	public void drawObjectChar(ArrayList<Object3DChar> chars) {
		if (chars.size() == 0)
			return;

		// Vertex and index buffers of the first character are shared by all characters.
		Object3D model = chars.get(0).orgChar;
		if (model == null)
			return;

		// Storing vertex data to a VBO is one of optimization.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		modelVertices = GLES32Utils.createBuffer(GLES20.GL_ARRAY_BUFFER, model.getVertexBuffer(), GLES20.GL_STATIC_DRAW);
		modelIndices = GLES32Utils.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, model.getIndexBuffer(), GLES20.GL_STATIC_DRAW);
		// The code from here is always required.
		// Set model matrix to shader program.
		float[] matrix = new float[16];

		for (Object3DChar char1 : chars) {
			if (char1.orgChar == null)
				continue;

			Object3D charModel = char1.orgChar;

			GLES20.glUseProgram(shaderProgram_tex);

			// Each glyph gets its own UV buffer, deleted at the end of its iteration.
			modelTexUV = GLES32Utils.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, charModel.getTextureUVBuffer(), GLES20.GL_STATIC_DRAW);

			// The code from here is always required.
			// Set model matrix to shader program.
			Matrix.setIdentityM(matrix, 0);
			// Translating then scaling means vertices are scaled first and then moved: with mSizeX
			// 0.1, mSizeY 0.2, mX 0.5 and mY 0, vertex (1, 1) lands at (0.6, 0.2).
			Matrix.translateM(matrix, 0, char1.mX, char1.mY, char1.mZ);
			Matrix.scaleM(matrix, 0, char1.mSizeX, char1.mSizeY, 1);
			GLES20.glUniformMatrix4fv(modelLocation_tex, 1, false, matrix, 0);

			// Set view and projection matrix to shader program.
			GLES20.glUniformMatrix4fv(viewLocation_tex, 1, false, ViewAndProjectionMatrix, 0);

			// Set transform matrix to shader program. When multiple objects are
			// rendered,
			// usually matrix which represents world co-ordinate for each object is
			// calculated here.
			GLES20.glUniformMatrix4fv(worldLocation_tex, 1, false, worldMatrix, 0);

			// Prepare vertex buffer to read.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelVertices);
			GLES20.glEnableVertexAttribArray(mPositionTx);
			GLES20.glVertexAttribPointer(mPositionTx, 3, GLES20.GL_FLOAT, false, 0, 0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, modelTexUV);
			GLES20.glEnableVertexAttribArray(mColorTx);

			GLES20.glVertexAttribPointer(mColorTx, 2, GLES20.GL_FLOAT, false, 0, 0);
			// Use nearest-neighbour texture filtering.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

			// Alpha comes from each glyph, unlike the tint below.
			GLES20.glUniform1f(alpha_tex, char1.mAlpha);
			// The tint comes from the first glyph's model for every glyph; if it is null, coldiff
			// keeps whatever value the program last had.
			float[] diff = model.GetColorDiff();
			if (diff != null)
				GLES20.glUniform3f(coldiff, diff[0], diff[1], diff[2]);

			// Finally draw the object.
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, modelIndices);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, model.getIndexCount(), GLES20.GL_UNSIGNED_INT, 0);

			GLES20.glDisableVertexAttribArray(mPositionTx);
			GLES20.glDisableVertexAttribArray(mColorTx);

			// At last reset buffers to 0.
			// Unbinding buffers is required when VBO is used.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

			GLES32Utils.deleteBuffer(modelTexUV);
			GLES20.glUseProgram(0);
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		// The shared index and vertex buffers are deleted only after the loop, since every glyph
		// draws from them.
		GLES32Utils.deleteBuffer(modelIndices);
		GLES32Utils.deleteBuffer(modelVertices);
	}

    private int modelVertices = -1;
    private int modelIndices = -1;
    private int modelTexUV = -1;
    private float rot = 0;
	private float zoom = 1;

    public void onSettingChanged(SettingInfo info) {
		mForegroundColor[0] = info.mDiffRed;
		mForegroundColor[1] = info.mDiffGreen;
		mForegroundColor[2] = info.mDiffBlue;

		// E.g. mnZoom 10 gives 1.0 and 30 gives 0.8; a smaller zoom shrinks the orthographic
		// volume and so enlarges the scene.
		zoom = 1.1f - 0.01f * info.mnZoom;
		setMatrix();
		if (mPreBackPattern != info.mnBackPattern) {
			mPreBackPattern = info.mnBackPattern;
			// A pattern change before init only updates mPreBackPattern; mbChangeTexture is set
			// only once setup has run.
			if (mbInit) {
				mbChangeTexture = true;
			}
		}
	}

	public float getZoom() {
		return zoom;
	}
	private void setMatrix() {
		// Before the first init both sizes are zero and the aspect is NaN; init recomputes the
		// matrix once the size is known.
		float aspect = (float) mWid / (float) mHei;
		float[] ViewMatrix = new float[16];
		float[] ProjectionMatrix = new float[16];
		// View matrix and projection matrix are multiplied in this time instead
		// of during rendering.
		// Note that projection matrix must be calculated after a change of
		// viewport if viewport is changed while rendering.
		Matrix.setLookAtM(ViewMatrix, 0, 0f, 0f, 0.9f, 0f, 0f, 0f, 0f, 1f, 0f);

		// Portrait half-height is zoom, landscape zoom times 0.48; e.g. 1080x1920 with zoom 1
		// spans x from -0.5625 to 0.5625 and y from -1 to 1.
		if (mOrientation == 0) {
			float z = zoom;
			Matrix.orthoM(ProjectionMatrix, 0, -aspect * z, aspect * z, -z, z, 1f, 22f);
		} else {
			float z = zoom * 0.48f;
			Matrix.orthoM(ProjectionMatrix, 0, -aspect * z, aspect * z, -z, z, 1f, 22f);
		}
		Matrix.multiplyMM(ViewAndProjectionMatrix, 0, ProjectionMatrix, 0, ViewMatrix, 0);

		Matrix.setIdentityM(worldMatrix, 0);
	}

	/**
	 * Pattern maps to a hue in degrees: 0 to 60, 2 to 120, 3 to 180, 4 to 200, 5 to 240, 6 to 300;
	 * 1 and any other value give 0, which leaves colours unchanged. Both textures are then
	 * reloaded, so a current GL context is needed.
	 */
	public void updateColor(int aBackPattern) {
		float hue = 0;
		switch (aBackPattern) {
			case 0:
				hue = 60;
				break;
			case 2:
				hue = 120;
				break;
			case 3:
				hue = 180;
				break;
			case 4:
				hue = 200;
				break;
			case 5:
				hue = 240;
				break;
			case 6:
				hue = 300;
				break;
			default:
				break;
		}
		mHue = hue;
		LoadTexture();
	}

	private int[] mTexName = null;
	private int mOrientation = 0;
	private BackEffectTexture mEffectTexture = null;
	private float mHue = 0;

	/**
	 * Texture names are generated only when none exist; both slots are then reloaded with the
	 * current hue. loadTexture stores mBaseColor each time, so the light image, loaded second,
	 * decides getBaseColor.
	 */
	private void LoadTexture() {
		if (mTexName == null) {
			mTexName = new int[2];
			GLES20.glGenTextures(2, mTexName, 0);
		}
		loadTexture(0, "Watch1.png", true);
		loadTexture(1, "Watch1Light.png", true);
		mCommonTexID = mTexName[0];
	}

	/**
	 * aType indexes the two textures, 0 or 1; returns false without binding before init or after
	 * release.
	 */
	public boolean bindTexture(int aType) {
		if (mTexName != null) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexName[aType]);
			return true;
		}
		return false;
	}

	public void deleteTexture(int aTextureID) {
		IntBuffer intBuffer = IntBuffer.wrap(new int[] { aTextureID });
		// GL ignores 0 and names that are not textures, so deleting an unset slot does nothing.
		GLES20.glDeleteTextures(1, intBuffer);
	}

	/**
	 * テクスチャを読み込みそれに色を変える	
	 * @param aTextureID テクスチャ配列の添字
	 * @param aFilename 読み込み対象ファイル
	 * @param aFromAssets アセットかどうか
	 */
	private void loadTexture(int aTextureID, String aFilename, boolean aFromAssets) {
		AssetManager as = mContext.getAssets();
		Bitmap bitmap = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inScaled = false;

		// load texture
		try {
			// The slot's existing texture is deleted, then the same name is bound and filled
			// below.
			if (mTexName != null)
				deleteTexture(mTexName[aTextureID]);
			if (aFromAssets == false) {
				bitmap = BitmapFactory.decodeFile(aFilename);
			} else {
				InputStream is = as.open(aFilename);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}

			// 4x5 colour matrix, identity to start; rows give red, green, blue and alpha output.
			float mx[] = new float[] {
				1, 0, 0, 0, 0,
				0, 1, 0, 0, 0,
				0, 0, 1, 0, 0,
				0, 0, 0, 1, 0
			};
			float hue = mHue;
			// Three cosine weights 120 degrees apart with negatives clamped to 0; their unclamped
			// sum is zero, so at least one is positive and total is never zero. Hue 60 gives 0.5,
			// 0.5 and 0, already summing to 1.
			float red = Math.max(0f, (float) Math.cos(hue / 360f * 2f * Math.PI));
			float gre = Math.max(0f, (float) Math.cos((hue - 120f) / 360f * 2f * Math.PI));
			float blu = Math.max(0f, (float) Math.cos((hue - 240f) / 360f * 2f * Math.PI));

			float total = red + gre + blu;
			red /= total;
			gre /= total;
			blu /= total;
			// Each colour row gets the same weights rotated one place, so every row sums to 1: R'
			// = red*R + gre*G + blu*B, G' = blu*R + red*G + gre*B, B' = gre*R + blu*G + red*B. Hue
			// 0 is identity; hue 120 gives R'=G, G'=B, B'=R, and alpha is untouched.
			mx[0] = mx[6] = mx[12] = red;
			mx[1] = mx[7] = mx[10] = gre;
			mx[2] = mx[5] = mx[11] = blu;

			// 色変換
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap2);  
            Paint p = new Paint(); 
            ColorMatrixColorFilter colormatrix = new ColorMatrixColorFilter(mx);
            p.setColorFilter(colormatrix);
            c.drawBitmap(bitmap, 0, 0, p);  

			// Samples the tinted image at (100, 100), so the image must be at least 101 pixels
			// wide and high.
			mBaseColor = bitmap2.getPixel(100, 100);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexName[aTextureID]);
			// Uploads the tinted copy as mip level 0 of the texture now bound to this slot.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap2, 0);
			bitmap.recycle();
			
		} catch (IOException e) {
			// A read failure is only printed; by then the slot's old texture has already been
			// deleted.
			e.printStackTrace();
		}

	}

	private void changeColor(Bitmap aBitmap) {
		int h = aBitmap.getHeight();
		int w = aBitmap.getWidth();

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int pix = aBitmap.getPixel(x, y);
				int a = Color.alpha(pix);
				int r = Color.red(pix);
				int g = Color.green(pix);
				int b = Color.blue(pix);

				r = Math.min(255, r + 100);
				aBitmap.setPixel(x, y, Color.argb(a, r, g, b));
			}
		}
	}

	/**
	 * ARGB colour sampled by the latest loadTexture call; 0 before any load.
	 */
	public int getBaseColor() {
		return mBaseColor;
	}
}
