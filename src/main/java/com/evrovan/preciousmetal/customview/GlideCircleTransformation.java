package com.evrovan.preciousmetal.customview;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.preciousmetal.util.CircleBitmapUtils;

/**
 * Glide's圆形变换显示类
 */
public class GlideCircleTransformation extends com.b.a.d.d.a.d {

	public GlideCircleTransformation(Context context) {
		super(context);
	}

	/**
	 * The pool, outWidth and outHeight are not used; the circle is cut from the bitmap as given.
	 */
	@Override
	protected Bitmap a(com.b.a.d.b.a.c_2 pool, Bitmap toTransform,
                       int outWidth, int outHeight) {
		// 利用CircleBitmapUtils工具类实现圆形bitmap生成
		return CircleBitmapUtils.toCircleBitmap(toTransform);
	}

	@Override
	public String a() {
		return "Glide_Circle_Transformation";
	}
}
