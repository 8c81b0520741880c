package com.talbeza.android.scotto.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波形のガイドライン
 *
 */
public class WaveView extends View{

	private static double amplitude = 100;
	private double waveX;
	private double waveY;


	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawWaves(Canvas canvas){
		double W = canvas.getWidth();

		Paint paint = new Paint();
		paint.setColor(Color.argb(0xFF, 255, 255, 255));
		paint.setStrokeWidth(5);

		while(waveX < W){
			drawWaveLine(canvas, paint);
		}
	}

	private void drawWaveLine(Canvas canvas, Paint paint){
		// Each period is 2π times a random 20–30 px wide, so about 126–188 px.
		double randomRadiation = Math.random() * 10 + 20;
		double prevX = waveX;
		double half = (canvas.getHeight() / 2);
		double theta = 0;

		for(; theta <= Math.PI * 2; theta += 5 * Math.PI/180){
			double sin = Math.sin(theta);
			double x = prevX + randomRadiation * theta;
			// At amplitude 100 the wave reaches the top and bottom edges; at 50 it peaks a quarter
			// of the height from the centre.
			double y = half + sin * (amplitude / 100 * half);
			canvas.drawLine((float)waveX, (float)waveY, (float)x, (float)y, paint);
			waveX = x;
			waveY = y;
		}
	}

	private void drawGuideLines(Canvas canvas){
		float height = canvas.getHeight();
		float W = canvas.getWidth();
		float margin = 0.15f;

		float half = height / 2;
		float marginLength = height * margin;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(0xFF, 255, 0, 0));

		canvas.drawLine(0, half - marginLength, W, half - marginLength, paint);
		canvas.drawLine(0, half + marginLength, W, half + marginLength, paint);
	}

	public static void setAmplitude(double orgAmp){
		// Values above 100 are clipped to 100; lower values, including negatives, pass unchanged.
		amplitude = orgAmp > 100 ? 100 : orgAmp;
	}


	@Override
	public void onDraw(Canvas canvas) {

		waveX = 0;
		waveY = canvas.getHeight() / 2;

		//ガイドラインを表示
		drawGuideLines(canvas);

		//ガイドラインの中
		drawWaves(canvas);
	}

}
