/*
 * Builds a 1024×1024 ARGB bitmap, clears it to transparent and paints one of four line patterns on
 * it, chosen by nBackPattern: a hexagon cluster, a grid, a checkerboard, or circuit-like traces
 * rising from the bottom edge. getBackEffectBmp returns null until makeBackEffectTexure has run.
 * Each later call replaces the bitmap with a new one. Any other pattern value leaves the bitmap
 * fully transparent.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

/**
 * 
 * 背景に置くエフェクトのテクスチャ
 *
 */
public class BackEffectTexture {
	
	private Bitmap mBackEffectBmp = null;
	
    BackEffectTexture() {
	}
    
    public Bitmap getBackEffectBmp() {
    	return mBackEffectBmp;
    }

    public void makeBackEffectTexure(int nBackPattern) {
        //背面テクスチャ画像の作成 透過部分は文字の輪郭をアルファ抜きして作成
    	mBackEffectBmp = Bitmap.createBitmap(1024,1024,Bitmap.Config.ARGB_8888);
        Canvas backEffectEx = new Canvas(mBackEffectBmp);
        
        //透明色で全体を塗りつぶし
        backEffectEx.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        // 32-pixel cells give 1024 / 32 = 32 cells along each side.
        int px = 32;  //座標分割のサイズ(1方向)
        
        if (nBackPattern == 1) {
        	//ハニカム表示
        	paintEffectHexagon(backEffectEx);
        } else if (nBackPattern == 2) {
	        paintEffectGrid(backEffectEx, px);
	        
        } else if (nBackPattern == 3) {
        	paintEffectCheckered(backEffectEx, px);
        } else if (nBackPattern == 4) {
        	paintEffectNew(backEffectEx, px);
	    }
    }
	
    private void paintEffectNew(Canvas EffectCanvasEx, int px) {
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 20, 20, 20));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        
        //命令は上向きに転換する
        int[] coodinateFlame1 = new int[]{0, 350, -50, 400, -50, 550, -30, 550, -30, 980};
        drawCirkitLine(EffectCanvasEx, 200, 2, 4, coodinateFlame1);
        
        int[] coodinateFlame2 = new int[]{0, 350, -50, 400, -50, 550, 0, 550, 0, 580};
        drawCirkitLine(EffectCanvasEx, 300, 2, 4, coodinateFlame2);
        
        int[] coodinateFlame3 = new int[]{0, 500, 30, 500, 30, 700};
        drawCirkitLine(EffectCanvasEx, 385, 2, 2, coodinateFlame3);
        
        int[] coodinateFlame4 = new int[]{0, 320, 50, 360, 50, 600, 40, 610, 40, 750};
        drawCirkitLine(EffectCanvasEx, 400, 2, 8, coodinateFlame4);

        int[] coodinateFlame5 = new int[]{0, 360, 30, 400, 30, 600, 70, 750, 70, 1000};
        drawCirkitLine(EffectCanvasEx, 470, 2, 2, coodinateFlame5);

        int[] coodinateFlame6 = new int[]{0, 200, 50, 250, 50, 400, 100, 450, 100, 600};
        drawCirkitLine(EffectCanvasEx, 500, 2, 5, coodinateFlame6);
        
    }
    
    /**
     * 回路のように経路を書いた線を描画
     * @param canvasEffect
     * @param StartX
     * @param StrokeWidth
     * @param nLine
     * @param coodinateFlame
     */
    private void drawCirkitLine(Canvas canvasEffect, int StartX, int StrokeWidth, int nLine, int[] coodinateFlame) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 20, 20, 20));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(StrokeWidth);
        
        for(int i = 0; i < nLine; ++i) {  //画面左下外で回転しているオブジェクトから向かう線を描く。
	    	Path path = new Path();
	    	// E.g. StrokeWidth 2 and i = 1 give an x shift of 6 and a y shift of 4.
	    	int prevX = StartX + (3 * StrokeWidth * i);
	        path.moveTo(prevX, 1024);
	        int endX = 1024;
	        int y = 1024;
	        // Walks the coordinate pairs; a trailing odd element would be ignored.
	        for (int nCommand = 0; nCommand < (coodinateFlame.length / 2); nCommand = (nCommand + 1)) {
	        	int x = StartX + (coodinateFlame[nCommand * 2] + (3 * StrokeWidth * i));
	            // The last corner has no successor, so endX equals x and the vertical-case branch
	            // decides the shift.
	            if (nCommand < (coodinateFlame.length / 2) - 1) {
	            	endX = StartX + (coodinateFlame[(nCommand + 1) * 2] + (3 * StrokeWidth * i));
	            } else {
	            	endX = x;
	            }
	            // E.g. StartX 200, i = 1, first pair (0, 350) with next x offset -50: x = 206,
	            // endX = 156 < 206, so y = 1024 - 350 - 4 = 670.
	            if (endX > x) {
	                y = 1024 - coodinateFlame[(nCommand * 2) + 1] + (StrokeWidth * i * 2);
	            } else if (endX < x) {
	                y = 1024 - coodinateFlame[(nCommand * 2) + 1] - (StrokeWidth * i * 2);
	            } else {
	            	//次の点と同じ位置の場合は前の点からの向きで判定
	            	if(prevX <= x) {
	                    y = 1024 - coodinateFlame[(nCommand * 2) + 1] + (StrokeWidth * i * 2);
	            	} else {
	                    y = 1024 - coodinateFlame[(nCommand * 2) + 1] - (StrokeWidth * i * 2);
	            	}
	
	            }
	            path.lineTo(x, y);
	            prevX = x;
	        }
	        
	        canvasEffect.drawPath(path, paint);
	        // prevX and y hold the final corner here, so the dot marks the end of the trace.
	        canvasEffect.drawCircle(prevX, y, 4, paint);
        }
    }
	
    /**
     * 
     * @param EffectCanvasEx
     * @param px
     */
    private void paintEffectCheckered(Canvas EffectCanvasEx, int px) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 20, 20, 20));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        
        Path path = new Path();
        for(int i = 0; i < ((1024 / px) - 1); i++) {
        	for(int n = 0; n < ((1024 / px) - 1); n++) {
        		if(n % 2 == 0) {
        			int nEvenpx = (n + ((i % 2) == 0 ? 1 : 0)) * px + 1;
        			int nTop = i * px + 1;
            		EffectCanvasEx.drawRect(nEvenpx, nTop, nEvenpx + px - 1, nTop + px - 1, paint);
        		}
        	}
        }
	}
    

    /**
     * Draws vertical lines at x = i * 32 + 1 for 32 columns and horizontal lines at y = i * 32 +
     * 16 for 31 rows. The single path grows with each line and is drawn after each addition, so
     * earlier lines are painted again.
     */
    private void paintEffectGrid(Canvas EffectCanvasEx, int px) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 20, 20, 20));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        
        Path path = new Path();
        for(int i = 0; i < (1024 / px); i++) {
        	path.moveTo(i * px + 1, 0);
        	path.lineTo(i * px + 1, 1024);
        	EffectCanvasEx.drawPath(path, paint);
        }
        for(int i = 0; i < (1024 / px) - 1; i++) {
        	path.moveTo(0, i * px + px/2);
        	path.lineTo(1024, i * px + px/2);
        	EffectCanvasEx.drawPath(path, paint);
        }
	}
     
    /**
     * half = (int)(54 * 1.7) = 91 is the vertical step between staggered rows, and 54 is the
     * horizontal step. penWidth 0 gives a filled cell and 1 an outline; the 0.6-scale calls draw a
     * smaller hexagon inside a 0.7 one.
     */
    private void paintEffectHexagon(Canvas canvasEffect) {
    	int half = (int)(54f * 1.7f);
        drawHexagon(canvasEffect, 600, 160, 0.7f, 90, 1);
        drawHexagon(canvasEffect, 600, 165, 0.6f, 90, 1);
        drawHexagon(canvasEffect, 708, 160, 0.7f, 90, 1);

        drawHexagon(canvasEffect, 654, 160 + half, 0.7f, 90, 0);
        drawHexagon(canvasEffect, 654, 160 - half, 0.7f, 90, 1);
        drawHexagon(canvasEffect, 708, 160 + (2 * half), 0.7f, 90, 1);

        drawHexagon(canvasEffect, 600, 160 + (2 * half), 0.7f, 90, 1);
        drawHexagon(canvasEffect, 546, 160 - half, 0.7f, 90, 1);
        drawHexagon(canvasEffect, 492, 160, 0.7f, 90, 1);

        drawHexagon(canvasEffect, 546, 160 + (5 * half), 0.7f, 90, 1);
        drawHexagon(canvasEffect, 546, 165 + (5 * half), 0.6f, 90, 0);
        drawHexagon(canvasEffect, 492, 160 + (6 * half), 0.7f, 90, 1);
        drawHexagon(canvasEffect, 438, 160 + (5 * half), 0.7f, 90, 1);
        drawHexagon(canvasEffect, 546, 160 + (5 * half) + (2 * half), 0.7f, 90, 0);
        drawHexagon(canvasEffect, 438, 160 + (5 * half) + (2 * half), 0.7f, 90, 1);

        drawHexagon(canvasEffect, 330, 160 + (5 * half), 0.7f, 90, 0);
        drawHexagon(canvasEffect, 384, 160 + (5 * half) - half, 0.7f, 90, 1);
        drawHexagon(canvasEffect, 276, 160 + (5 * half) - half, 0.7f, 90, 1);
        drawHexagon(canvasEffect, 330, 160 + (5 * half) - (2 * half), 0.7f, 90, 0);
        drawHexagon(canvasEffect, 276, 160 + (5 * half) - (3 * half), 0.7f, 90, 1);
        drawHexagon(canvasEffect, 276, 160 + (5 * half) + (3 * half), 0.7f, 90, 1);
        
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
	}
    
    /**
     * 六角形を書き込む
     */
    private void drawHexagon(Canvas canvasEffect, int cx, int cy, float scale, int alpha, int penWidth) {
        // Offsets are relative moves from one corner to the next, and they sum to zero so the path
        // closes at (cx, cy). That point is the top corner; at scale 0.7 the shape spans cx ± 49
        // horizontally and cy to cy + 112 vertically.
        float[] coodinateFlame = {-70, 40, 0, 80, 70, 40, 70, -40, 0, -80, -70, -40};
        float x = cx;
        float y = cy;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // alpha is out of 255, so 90 draws the grey at roughly one-third opacity.
        paint.setColor(Color.argb(alpha, 100, 100, 100));
        if(penWidth == 0) {
        	paint.setStyle(Paint.Style.FILL_AND_STROKE);
        	paint.setStrokeWidth(1);
        } else {
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(penWidth);
        }
        
        Path path = new Path(); 
        path.moveTo(x, y);

        //各辺の移動量を順に足していく
        for(int i = 0; i < 6; i++) {
        	x = x + coodinateFlame[i*2] * scale;
        	y = y + coodinateFlame[i*2 + 1] * scale;
        	path.lineTo(x,y);
        }
        
        canvasEffect.drawPath(path, paint);
	}
    
    
}
