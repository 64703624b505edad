/*
 * Draws a countdown ring around an avatar area as a pie wedge clipped to a rounded border band;
 * the wedge's sweep shrinks with the remaining time. setProgress sets the times, and setRect sets
 * the geometry and rebuilds the clip paths. doUpdate counts the remaining time down and toggles a
 * blink flag, and doDraw turns the remaining ratio into the wedge's angle and colour. setRect must
 * run before drawing, or the clip paths enclose nothing.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.syvitia.pokerdeluxe.GameResMgr;

public class ObjProgressBar extends DrawableObject {
	// 快时间
	public static final float PROGRESS_HIGH = 1.0f;
	// 中时间
	public static final float PROGRESS_MIDDLE = 0.5f;
	// 慢时间
	public static final float PROGRESS_LOW = 0.25f;
	// 闪烁间隔
	public static final float SPLASH_TIME = 0.2f;

	// 当前剩余时间比例
	private float alpha = 0.0f;

	// 当前总时间
	private float totalTime = 0.0f;
	// 当前剩余时间
	private float remainTime = 0.0f;

	// 头像中心点
	private float centerX = 0.0f;
	private float centerY = 0.0f;
	// 头像宽高尺寸
	private float width = 0.0f;
	private float height = 0.0f;

	RectF arcBound = new RectF();
	// 外层区域
	Path outPath = new Path();
	// 中间全透明块区域
	Path inPath = new Path();

	private Paint paintColor = null;

	// 是否闪烁
	private boolean splash = true;
	private float splashTime = 0.0f;

	public ObjProgressBar() {
		// 创建抗锯齿画笔
		paintColor = new Paint();
		paintColor.setAntiAlias(true);
	}

	/**
	 * 设置进度条数据
	 * @param total 总时间
	 * @param remain 剩余时间
	 */
	public void setProgress(float total, float remain) {
		totalTime = total;
		remainTime = remain;

		// Expects a positive total; for example, total 10 and remain 4 give a ratio of 0.4.
		alpha = remainTime / totalTime;
	}

	/**
	 * 获取剩余时间比例
	 * @return
     */
	public float getProgress() {
		return alpha;
	}

	/**
	 * 获取总时间
	 * @return
     */
	public float getTotalTime() {
		return totalTime;
	}

	/**
	 * 获取剩余时间
	 * @return
     */
	public float getRemainTime() {
		// Derived from the ratio, so once the countdown reaches zero this also returns 0.
		return alpha * totalTime;
	}

	/**
	 * 设置进度条复盖区域
	 * @param cx 中心点
	 * @param cy 中心点
	 * @param w 宽度
	 * @param h 高度
     */
	public void setRect(float cx, float cy, float w, float h) {
		centerX = cx;
		centerY = cy;
		width = w;
		height = h;

		updatePath();
	}

	private void updatePath() {
		float hw = width / 2.0f;
		float hh = height / 2.0f;

		RectF rect = new RectF(centerX - hw - GameResMgr.PROGRESS_BORDER, centerY - hh - GameResMgr.PROGRESS_BORDER,
				centerX + hw + GameResMgr.PROGRESS_BORDER, centerY + hh + GameResMgr.PROGRESS_BORDER);

		RectF rect2 = new RectF(centerX - hw, centerY - hh,
				centerX + hw, centerY + hh);

		// Radius reaching the corners of the bordered rectangle, so the wedge's circle covers the
		// whole band. For a 100 by 60 area with border b it is sqrt((50+b)^2 + (30+b)^2).
		float d = (float) Math.sqrt((hw + GameResMgr.PROGRESS_BORDER) * (hw + GameResMgr.PROGRESS_BORDER) +
				(hh + GameResMgr.PROGRESS_BORDER) * (hh + GameResMgr.PROGRESS_BORDER));

		arcBound = new RectF(centerX - d, centerY - d, centerX + d, centerY + d);

		// 画外层
		outPath.reset();
		outPath.addRoundRect(rect, GameResMgr.PROGRESS_RADIUS, GameResMgr.PROGRESS_RADIUS, Path.Direction.CCW);

		// 画透明块
		inPath.reset();
		inPath.addRoundRect(rect2, GameResMgr.PROGRESS_RADIUS, GameResMgr.PROGRESS_RADIUS, Path.Direction.CCW);
	}

	@Override
	public void doUpdate(float deltaTime) {
		// update time
		remainTime -= deltaTime;

		// Clamped at zero so doDraw stops drawing; the blink timer is left as it was.
		if (remainTime <= 0) {
			remainTime = 0;
			alpha = 0.0f;
		} else {
			// 处理闪烁
			splashTime += deltaTime;
			if (splashTime >= SPLASH_TIME) {
				splash = !splash;

				// Subtracting instead of zeroing keeps the overshoot: 0.25 s accumulated leaves
				// 0.05 s toward the next toggle.
				splashTime -= SPLASH_TIME;
			}

			// 计算剩余比例
			alpha = remainTime / totalTime;
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		if (alpha <= 0) {
			return;
		}

		canvas.save();

		// Together the two clips leave only the band between the outer and inner rounded
		// rectangles, PROGRESS_BORDER wide.
		canvas.clipPath(outPath);
		canvas.clipPath(inPath, Region.Op.DIFFERENCE);//     //用某几何区域裁减canvas,DIFFERENCE表示不在path中的部分

		//计算剩余角度
		float remainAngle = alpha * 360.0f;
		// Android measures angles clockwise from three o'clock, so -90 is twelve o'clock. With
		// alpha 0.25 the sweep is 90 and the start is 180, drawing from nine o'clock to twelve.
		// The wedge therefore always ends at the top, and its start edge moves clockwise as time
		// runs out.
		float angle = -90.0f + (360.0f - remainAngle);
		// 计算颜色
		calcPaintColor(paintColor, alpha, splash);
		canvas.drawArc(arcBound, angle, remainAngle, true, paintColor) ;    // 画出扇形

		canvas.restore();
	}

	/**
	 * 计算颜色
	 * @param paint 绘制画笔
	 * @param alpha 时间比例
	 * @param splash 是否闪烁
     */
	private void calcPaintColor(Paint paint, float alpha, boolean splash) {
		// Above half remaining, green stays 255 and red rises: alpha 0.75 gives red (0.25/0.5)*255
		// = 127. From a quarter to a half, red stays 255 and green falls: alpha 0.375 gives green
		// 127. Outside these ranges the colour switches between red and white with the blink flag.
		if (alpha > ObjProgressBar.PROGRESS_MIDDLE && alpha <= ObjProgressBar.PROGRESS_HIGH) {
			paint.setColor(Color.argb(255,
					(int) (normalize(1.0f - alpha, ObjProgressBar.PROGRESS_MIDDLE) * 255), 255, 0));
		}
		else if (alpha > ObjProgressBar.PROGRESS_LOW && alpha <= ObjProgressBar.PROGRESS_MIDDLE) {
			paint.setColor(Color.argb(255,
					255, (int) (normalize(alpha - ObjProgressBar.PROGRESS_LOW, ObjProgressBar.PROGRESS_LOW) * 255), 0));
		} else {
			if (!splash) {
				paint.setColor(Color.argb(255, 255, 255, 255));
			} else {
				paint.setColor(Color.argb(255, 255, 0, 0));
			}
		}
	}

	/**
	 * 按区间长度归一化
	 * @param v 值
	 * @param mul 区间长度
     * @return
     */
	private float normalize(float v, float mul) {
		return v / mul;
	}
}
