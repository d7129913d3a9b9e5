/*
 * Shows one step picture from the upload page. The caller passes its index in the "ID" extra, and
 * the picture is decoded from the matching URI in the DrawBimpUtils list. A missing extra reads as
 * 0, which is the first picture.
 */
package com.obviren.easydraw.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.obviren.easydraw.R;
import com.obviren.easydraw.base.BaseActivity;
import com.obviren.easydraw.utils.DrawBimpUtils;

/**
 * 查看上传页中第 ID 张步骤图片
 */
public class PhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		int id = getIntent().getIntExtra("ID", 0);
		ImageView image = (ImageView) findViewById(R.id.photo_image);
		image.setImageBitmap(DrawBimpUtils.decodeUriAsBitmap(mCtx,
				DrawBimpUtils.getInstance().getBmpUris().get(id)));
	}
}
