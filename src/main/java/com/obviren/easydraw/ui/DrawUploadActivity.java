/*
 * Lets the user pick and crop a cover image and a series of step images, attach a text to each
 * through a dialog, and upload them all to Bmob as one drawing entry. Each cropped image reaches
 * mCropHandlerListener.onCompressed, which stores it in the DrawBimpUtils singleton and opens
 * DrawEditIconInfoDlg; the dialog's OK callback then writes the entered text back to the matching
 * slot. The mIsTitle flag, set by whichever click starts a pick, decides whether both the image
 * and its text belong to the cover or to the newest step. The right button uploads every file in
 * one batch, inserts one DrawStepInfo per step tagged with a shared random flag, queries those
 * rows back by that flag, and saves a DrawInfo that links them to the cover file.
 */
package com.obviren.easydraw.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadBatchListener;
import com.obviren.easydraw.MyApplication;
import com.obviren.easydraw.R;
import com.obviren.easydraw.adapter.GridAdapter;
import com.obviren.easydraw.base.BaseFragmentActivity;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawStepInfo;
import com.obviren.easydraw.utils.DrawBimpUtils;
import com.obviren.easydraw.view.TitleTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/***
 * @说明：添加更多玩法
 ***/
public class DrawUploadActivity extends BaseFragmentActivity implements
		DrawEditIconInfoDlg.DlgMessageListener {

	private TitleTextView mTitle;// 标题
	private ImageView mLeftBtn, mRightBtn;// 左边按钮-右边按钮
	private ImageView mTitleIcon;
	private GridView mGridView;
	private GridAdapter mGridAdapter;
	/**
	 * Filled in by openPicAndCrop and handed back through the CropHandler's getCropParams, so the
	 * crop library works with the same settings that started the pick.
	 */
	private CropParams mCropParams;
	/**
	 * A single dialog instance is reused for both cover and step text; which slot its answer fills
	 * depends on mIsTitle.
	 */
	private DrawEditIconInfoDlg mDrawEditIconInfoDlg;

	// ===============处理相册均参数变量======================//
	private static final int REQUEST_CODE_ALBUM = 1;// 相册
	private static final int REQUEST_CODE_CAMERA = 2;// 照相机
	/**
	 * True when the next cropped image is the cover, false when it is a new step. It is read both
	 * in onCompressed and in onDlgOkListener, so it must not change between a pick and its dialog.
	 */
	private boolean mIsTitle = true;// 图标的选择
	// ===============END======================//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_upload);
		// initView must run first, because initConfig uses mGridView and mRightBtn, which it looks
		// up.
		initView();
		initConfig();
	}

	private void initView() {
		mTitle = (TitleTextView) findViewById(R.id.id_main_title);
		mRightBtn = (ImageView) findViewById(R.id.id_main_btn_right);
		mLeftBtn = (ImageView) findViewById(R.id.id_main_arrow);
		mGridView = (GridView) findViewById(R.id.id_draw_upload_setp_sel_view);
	}

	/**
	 * 初始化数据
	 */
	private void initConfig() {
		// 处理裁剪图片
		mCropParams = new CropParams(DrawUploadActivity.this, MyApplication
				.getInstance().getCachePath());
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的背景
		mGridAdapter = new GridAdapter(DrawUploadActivity.this);
		mGridView.setAdapter(mGridAdapter);

		// 图标编辑信息弹窗
		mDrawEditIconInfoDlg = new DrawEditIconInfoDlg(mCtx, R.style.MyDialog);
		// Routes the dialog's OK and cancel buttons to onDlgOkListener and onDlgNoListener on this
		// activity.
		mDrawEditIconInfoDlg.setDlgMessageListener(this);

		// ===========================
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击最后一项时添加新的步骤图片，否则查看图片
				if (position == DrawBimpUtils.getInstance().getSize()) {
					mIsTitle = false;
					openPicAndCrop();
				} else {
					Intent intent = new Intent(DrawUploadActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		// =========================
		// 图标按钮监听响应
		mTitleIcon = (ImageView) findViewById(R.id.id_draw_upload_cover_sel_view);
		mTitleIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the coming result as the cover before the gallery opens.
				mIsTitle = true;
				openPicAndCrop();
			}
		});

		// 右边按钮
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateIconData();
			}
		});
	}

	/**
	 * This is a gallery pick without cropping that uses REQUEST_CODE_ALBUM; its result still goes
	 * through onActivityResult to CropHelper.handleResult.
	 */
	@SuppressWarnings("deprecation")
	public void openPic() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, REQUEST_CODE_ALBUM);
	}

	/**
	 * 从相册选择图片并裁剪压缩
	 */
	public void openPicAndCrop() {
		mCropParams.refreshUri();
		mCropParams.enable = true;
		mCropParams.compress = true;
		// A 16:9 crop with 600 by 338 output gives 600 * 9 / 16 = 337.5, rounded up to 338, then
		// compressed at quality 68.
		mCropParams.aspectX = 16;
		mCropParams.aspectY = 9;
		mCropParams.outputX = 600;
		mCropParams.outputY = 338;
		mCropParams.compressQuality = 68;
		Intent intent = CropHelper.buildGalleryIntent(mCropParams);
		// CropHelper's own request code, not one of the album/camera constants; CropHelper.handleResult
		// routes the result by it.
		startActivityForResult(intent, CropHelper.REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is handed to CropHelper, which dispatches to
		// mCropHandlerListener.
		CropHelper.handleResult(mCropHandlerListener, requestCode, resultCode,
				data);
	}

	/****
	 * CropHandler需要实现的接口
	 ****/
	private CropHandler mCropHandlerListener = new CropHandler() {

		// Left empty; the image is handled in onCompressed, which openPicAndCrop enables through
		// compress = true.
		@Override
		public void onPhotoCropped(Uri uri) {
		}

		@Override
		public void onCompressed(Uri uri) {
			// In the cover branch, the image's path becomes the provisional title text until the
			// dialog's OK replaces it.
			if (mIsTitle) {
				DrawBimpUtils.getInstance().setTitleUris(uri);
				DrawBimpUtils.getInstance().setTitleInfo(uri.getPath());
				// The Uri is decoded twice: one bitmap goes to the cover view and one to the
				// dialog.
				mTitleIcon.setImageBitmap(DrawBimpUtils.decodeUriAsBitmap(
						mCtx, uri));
				mDrawEditIconInfoDlg.show(DrawBimpUtils.decodeUriAsBitmap(
						mCtx, uri));
			} else {
				// The step is appended with a placeholder text, which onDlgOkListener later
				// overwrites at the last index.
				DrawBimpUtils.getInstance().addData(uri, "数据");
				mGridAdapter.notifyDataSetChanged();
				try {
					// The step just added sits at getSize() - 1, for example index 0 after the
					// first step.
					Bitmap bmp = DrawBimpUtils.getInstance().getItemUriToBmp(
							DrawBimpUtils.getInstance().getSize() - 1);
					mDrawEditIconInfoDlg.show(bmp);// 显示信息输入框
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onFailed(String message) {
		}

		@Override
		public void handleIntent(Intent intent, int requestCode) {
			// Lets CropHelper start its follow-up intent with its own request code, so that result
			// also returns through onActivityResult.
			startActivityForResult(intent, requestCode);
		}

		@Override
		public CropParams getCropParams() {
			return mCropParams;
		}
	};

	/**
	 * 更新图标文件 批量上传文件
	 */
	private void updateIconData() {
		// Step paths go in first, in step order, and the cover goes last, so uploadData can take
		// files[i] for step i and the final entry for the cover. For example, 3 steps give 4
		// paths, with indices 0 to 2 for the steps and 3 for the cover.
		List<String> list = new ArrayList<String>();
		for (Uri uri : DrawBimpUtils.getInstance().getBmpUris()) {
			list.add(uri.getPath());
		}
		list.add(DrawBimpUtils.getInstance().getTitleUris().getPath());
		String[] filePaths = list.toArray(new String[list.size()]);
		BmobProFile.getInstance(mCtx).uploadBatch(filePaths,
				new UploadBatchListener() {
					@Override
					public void onSuccess(boolean isFinish, String[] fileNames,
							String[] urls, BmobFile[] files) {
						// 1、files-上传完成后的BmobFile数组，服务器会返回给每个文件对应一个新的文件名称，
						// 2、urls-上传文件的完整url地址
						if (isFinish) {
							uploadData(files);
						}
					}

					@Override
					public void onProgress(int curIndex, int curPercent,
							int total, int totalPercent) {

					}

					@Override
					public void onError(int statuscode, String errormsg) {
						Toast.makeText(mCtx, "批量添加失败：" + errormsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 添加 DrawStep对象
	 * 
	 * @param files
	 */
	private void uploadData(final BmobFile[] files) {
		// The count must equal the steps plus the cover; otherwise nothing is saved and no message
		// is shown.
		if (files.length == DrawBimpUtils.getInstance().getSize() + 1) {// 文件数目一致
																		// 上传
			final int flag = new Random().nextInt();
			final List<BmobObject> steps = new ArrayList<BmobObject>();
			for (int i = 0; i < DrawBimpUtils.getInstance().getSize(); i++) {
				DrawStepInfo dsi = new DrawStepInfo();
				// The step's entered text is used both as its content and as its title.
				dsi.setContent(DrawBimpUtils.getInstance().getBmpInfos().get(i));
				dsi.setIcon(files[i]);
				// Records the step's position so its order can be rebuilt.
				dsi.setInde(i);
				dsi.setTitle(DrawBimpUtils.getInstance().getBmpInfos().get(i));
				dsi.setFlag(flag);
				steps.add(dsi);
			}
			new BmobObject().insertBatch(this, steps, new SaveListener() {

				@Override
				public void onSuccess() {
					BmobQuery<DrawStepInfo> query = new BmobQuery<DrawStepInfo>();
					// Fetches at most as many rows as were inserted, newest first, filtered by
					// this batch's flag.
					query.setLimit(steps.size());
					query.setSkip(0);
					query.order("-createdAt");
					query.addWhereEqualTo("flag", flag);
					query.findObjects(mCtx, new FindListener<DrawStepInfo>() {

						@Override
						public void onSuccess(List<DrawStepInfo> list) {
							DrawInfo info = new DrawInfo();
							BmobRelation relation = new BmobRelation();

							// Each step found is linked to the new DrawInfo through a
							// BmobRelation.
							for (BmobObject obj : list) {
								relation.add(obj);
							}

							info.setAnonymity(false);
							// The browse, favor and love counters start at fixed values, with
							// check_state 0 and a (0, 0) geo point.
							info.setBrowse(18999L);
							info.setCheck_state(0);
							info.setContent(DrawBimpUtils.getInstance()
									.getTitleInfo());
							info.setExplain("");
							info.setFavor(1999L);
							// The cover is the last uploaded file, matching its place in
							// updateIconData's path list.
							info.setIcon(files[files.length - 1]);
							info.setItems(relation);
							info.setLove(999L);
							info.setPoint(new BmobGeoPoint(0f, 0f));
							info.setTitle(DrawBimpUtils.getInstance()
									.getTitleInfo());
							// Math.random() * 10 truncates to 0 to 9, so type is 0 or 1 and type_w
							// is 0 to 3. For example, 0.73 gives 7, which yields type 1 and type_w
							// 3.
							info.setType((int) (Math.random() * 10) % 2);
							info.setType_w((int) (Math.random() * 10) % 4);
							info.save(mCtx, new SaveListener() {

								@Override
								public void onSuccess() {
									Toast.makeText(mCtx, "批量添加成功", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onFailure(int code, String msg) {
									Toast.makeText(mCtx, "批量添加失败：" + msg, Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onError(int code, String msg) {
							Toast.makeText(mCtx, "批量添加失败：" + msg, Toast.LENGTH_SHORT).show();
						}
					});
				}

				@Override
				public void onFailure(int code, String msg) {
					Toast.makeText(mCtx, "批量添加失败：" + msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/*****
	 * Dialog对话框的回调信息
	 */
	@Override
	public void onDlgOkListener(String text) {
		// The cover text replaces the path stored in onCompressed; a step text replaces the
		// placeholder of the newest step, for example index 2 when there are 3 steps.
		if (mIsTitle) {
			DrawBimpUtils.getInstance().setTitleInfo(text);
		} else {
			int pos = DrawBimpUtils.getInstance().getBmpInfos().size() - 1;
			DrawBimpUtils.getInstance().getBmpInfos().set(pos, text);
		}
	}

	@Override
	public void onDlgNoListener() {
	}

	/************ 弹出窗口布局 ************/
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A non-null background is needed for the focusable, outside-touchable popup to
			// dismiss on outside touches on older platform versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button cameraBtn = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button photoBtn = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button cancelBtn = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			cameraBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			photoBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
