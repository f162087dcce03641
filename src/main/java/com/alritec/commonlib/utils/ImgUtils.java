/*
 * Builds watermark bitmaps: text drawn once in the centre, text repeated along slanted paths, or a
 * rotated image stamped at fixed or tiled spots, optionally over a source image. Each public
 * method creates a new bitmap, wraps it in its own Canvas and Paint, and returns it. Transparency
 * arguments are percentages turned into a 0–255 alpha. No state is shared between calls.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图片处理工具类
 * 
 */
public class ImgUtils {
	public static Bitmap createSimpleTextWatermark(int w,int h,String watermark){
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// 创建画笔
		Paint  paint = new Paint();
		// 设置画笔颜色
		paint.setColor(Color.RED);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Centre alignment puts the middle of the text at w/2, and h/2 is the baseline, so the
		// text sits just above the vertical centre.
		canvas.drawText(watermark, w/2, h/2, paint);
		// 保存、恢复
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}
	/**
	 * 文字布满
	 * @param w
	 * @param h
	 * @param watermark
	 * @param transparency
	 * @return
	 */
	public static Bitmap createTileTextNewWatermark(Context context,int w,int h,String watermark,float transparency){
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// 创建画笔
		Paint  paint = new Paint();
		// 设置画笔颜色
		paint.setColor(Color.BLACK);
		paint.setTextSize(60);
		// Transparency is a percentage, so 50 gives (int)(255*0.5)=127.
		paint.setAlpha((int) (255*(transparency/100f)));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		int textWidth=(int) paint.measureText(watermark);
		int distance=100;
		int lineLength=textWidth+distance;
		// Each segment runs at 45 degrees. With a 300 px text width the length is 400, so
		// dx=dy=(int)(400*0.7071)=282.
		double degrees=Math.toRadians(90-45);//角度转弧度
		int dy=(int) (lineLength*Math.sin(degrees));
		int dx=(int) (lineLength*Math.cos(degrees));
		//纵向
		for (int i = 0; i <20; i++) {
			// Twenty rows start 450 px apart (y=0 to 8550) whatever h is, and anything past the
			// bitmap edge is clipped.
			int starty=i*450;
			//横向
			for (int j = 0; j < 10; j++) {
				Path path=new Path();
				// Ten segments chain end to end, each moving dx right and dy up, so each row is
				// one diagonal of repeated text rising from (0, starty).
				int startx=dx*j;
				int y0=starty-dy*j;
				int x=dx*(j+1);
				int y=starty-dy*(j+1);
				path.moveTo(startx,y0);
				path.lineTo(x, y);
				canvas.drawTextOnPath(watermark, path, 0, 0, paint);
			}
		}
		return bmp;
	}

	/**
	 * 文字平铺
	 * @param w
	 * @param h
	 * @param watermark
	 * @param transparency
	 * @return
	 */
	public static Bitmap createTileTextWatermark(int w,int h,String watermark,float transparency){
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// 创建画笔
		Paint  paint = new Paint();
		// 设置画笔颜色
		paint.setColor(Color.BLACK);
		paint.setTextSize(50);
		paint.setAlpha((int) (255*(transparency/100f)));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// Tiles are squares of side w/3, stacked down while their top stays above h. For example,
		// w=300 and h=500 gives rows i=0..4 with three tiles each.
		for (int i = 0; i*w/3 < h; i++) {
			for (int j = 0; j < 3; j++) {
				Path path=new Path();
				int starty=w/3*i;
				int startx=w/3*j;
				int x=w/3*(j+1);
				int y=w/3*(i+1);
				// The path runs from the tile's bottom-left to its top-right corner, so the text
				// reads upward.
				path.moveTo(startx,y);
				path.lineTo(x, starty);
				canvas.drawTextOnPath(watermark, path, 0, 0, paint);
			}
		}
		return bmp;
	}

	public static Bitmap createImgWatermark(Bitmap src, Bitmap watermark) {
		int w = src.getWidth();
		int h = src.getHeight();
		// These offsets put four copies at (w/7, h/7), (4w/7, h/7), (w/7, 4h/7) and (4w/7, 4h/7),
		// which is 100 and 400 for a 700x700 source.
		int x = w/7;//横向的间隔
		int y = h/7;//纵向的间隔
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		Paint p = new Paint();
		// draw src into
		cv.drawBitmap(src, 0, 0, p);// 在 0，0坐标开始画入src
		Matrix matrix = new Matrix();//用于对BITMAP的一些操作
		matrix.setRotate(-30, watermark.getWidth()/2, watermark.getHeight()/2);///设置旋转
		// With a rotation matrix, createBitmap sizes the result to the rotated bounds, so each
		// drawBitmap call places that bounding box's top-left corner.
		Bitmap rotateBitmap = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
		p.setAlpha(68);//水印图片的透明度
		cv.drawBitmap(rotateBitmap, x*1, y*1, p);
		cv.drawBitmap(rotateBitmap, x*4, y*1, p);
		cv.drawBitmap(rotateBitmap, x*1, y*4, p);
		cv.drawBitmap(rotateBitmap, x*4, y*4, p);
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		// restore
		cv.restore();// 恢复
		System.gc();
		return newb;
	}

	public static Bitmap createImgWatermark(int w,int h, Bitmap watermark,float transparency) {
		//创建水印图
		int x = w/7;//横向的间隔
		int y = h/7;//纵向的间隔
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个宽w高h的位图
		Canvas cv = new Canvas(newb);
		Paint p = new Paint();
		Matrix matrix = new Matrix();//用于对BITMAP的一些操作
		matrix.setRotate(-30, watermark.getWidth()/2, watermark.getHeight()/2);///设置旋转
		Bitmap rotateBitmap = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);

		p.setAlpha((int) (255*(transparency/100f)));//水印图片的透明度
		// Rows repeat every w/2 pixels while the row top is above h. For w=400 and h=900, rows
		// land at y=0, 200, … 800.
		for(int i=0;i*w/2<h;i++){
			// Subtracting half the rotated width centres the two columns on w/4 and 3w/4, which is
			// 100 and 300 for w=400.
			cv.drawBitmap(rotateBitmap, w/4-rotateBitmap.getWidth()/2, i*w/2, p);
			cv.drawBitmap(rotateBitmap, w/4*3-rotateBitmap.getWidth()/2, i*w/2, p);
		}
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		// restore
		cv.restore();// 恢复
		return newb;
	}

	/**
	 * 旋转图片
	 * @param bitmap
	 * @param degress
	 * @return
	 */
	@SuppressWarnings( { "unused" })
	private static Bitmap rotateBitmap(Bitmap bitmap, float degress){
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Matrix m = new Matrix();
			m.setRotate(degress);
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
			// createBitmap can return the source object itself, and returning here keeps that
			// result from being recycled.
			if (bmp.equals(bitmap)) {
				return bmp;
			}
			bitmap.recycle();
			return bmp;
		}
		return null;
	}
}
