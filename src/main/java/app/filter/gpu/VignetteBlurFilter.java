/*
 * Sets up a GL filter that applies a vignette while blurring. The constructor loads shader sources
 * from raw resources and stores the center, start, end and intensity. onInit looks up the three
 * uniforms and pushes the stored values once. This class sets the uniforms only there, so later
 * field changes do not reach the shader through it. getScale and getStrength both report
 * intensity.
 */
package app.filter.gpu;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.gl.GlFilterBase;
import ixdenor.selfiecamera.makeup.photoeditor.R;

/**
 *模糊的时候进行晕影用的滤镜
 */
public class VignetteBlurFilter
		extends GlFilterBase {
	public float     vignetteStart;   // 晕影的起始值
	public float     vignetteEnd;   // 晕影的结束值
	public int       startLocation;   // 晕影起始值的uniform位置
	public int       endLocation;   // 晕影结束值的uniform位置
	public int       centerLocation;   // 晕影中心值的uniform位置
	public PointF    vignetteCenter;   // 晕影中心
	public float     intensity   = 1.0F;   // 晕影强度
	
	@Override
	public void onInit() {
		// The parent runs first because the lookups below read this.program. A uniform name that
		// is not active in the program yields location -1.
		super.onInit();
		this.centerLocation = GLES20.glGetUniformLocation(this.program , "vignetteCenter");
		this.startLocation = GLES20.glGetUniformLocation(this.program , "vignetteStart");
		this.endLocation = GLES20.glGetUniformLocation(this.program , "vignetteEnd");
		setPointUniform(this.centerLocation , this.vignetteCenter);
		setFloatUniform(this.startLocation , this.vignetteStart);
		setFloatUniform(this.endLocation , this.vignetteEnd);
	}
	
	public VignetteBlurFilter(Context context , PointF center , float start , float end ,
	                          float intensity) {
		// Each argument reads its resource again, four reads in all. A failed read passes null to
		// the base constructor.
		super(readRawResource(context , R.raw.vertex_shader_vignette_blur) ,
				readRawResource(context , R.raw.fragment_shader_vignette_blur),
				readRawResource(context , R.raw.vertex_shader_vignette_blur) ,
				readRawResource(context , R.raw.fragment_shader_vignette_blur));
		this.vignetteCenter = center;
		this.vignetteStart = start;
		this.vignetteEnd = end;
		this.intensity = intensity;
	}
	
	@Override
	public float getScale() {
		return this.intensity;
	}
	
	/**
	 * Reads lines with the platform default charset. readLine drops line terminators and each line
	 * gets '\n', so CRLF becomes LF and the text ends with a newline. Returns null on IOException.
	 */
	public static String readRawResource(Context context , int resId) {
		String         shaderStr;
		StringBuilder sb = new StringBuilder();
		try (BufferedReader inFile = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(resId)))) {
			while ((shaderStr = inFile.readLine()) != null) {
				sb.append(shaderStr).append('\n');
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}
	
	@Override
	public float getStrength() {
		return this.intensity;
	}
}
