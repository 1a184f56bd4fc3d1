/*
 * A Glide bitmap transformation that makes each loaded image round by handing it to
 * CircleBitmapUtils.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.evrovan.preciousmetal.util.CircleBitmapUtils;

/**
 * Glide's圆形变换显示类
 */
public class GlideCircleTransformation extends BitmapTransformation {

	public GlideCircleTransformation(Context context) {
		super(context);
	}

	/**
	 * Ignores the pool and the requested size; the result is whatever toCircleBitmap returns for
	 * the source.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
		// 利用CircleBitmapUtils工具类实现圆形bitmap生成
		return CircleBitmapUtils.toCircleBitmap(toTransform);
	}

	@Override
	public String getId() {
		// Glide uses this id in its cache key.
		return "Glide_Circle_Transformation";
	}
}
