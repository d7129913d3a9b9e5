/*
 * Dialog that shows a picture and asks the user for a text description of it. The caller sets an
 * optional listener and opens the dialog with show(Bitmap). OK with non-empty text hands that text
 * to the listener and closes the dialog. Empty text shows a toast and leaves the dialog open. The
 * cancel button notifies the listener and closes the dialog as well. The view fields are filled in
 * onCreate, so they exist only after the dialog has been shown once.
 */
package com.obviren.easydraw.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obviren.easydraw.R;

public class DrawEditIconInfoDlg extends Dialog implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mIconInfo;
    /**
     * Optional; when null, both buttons only dismiss the dialog.
     */
    private DlgMessageListener mDlgMessageListener = null;

    public DrawEditIconInfoDlg(Context context) {
        super(context);
    }

    public DrawEditIconInfoDlg(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DrawEditIconInfoDlg(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_upload_icon_info);
        mIconView = (ImageView)findViewById(R.id.id_dlg_icon);
        mIconInfo = (TextView)findViewById(R.id.id_dlg_icon_info);
        findViewById(R.id.id_dlg_icon_info_ok).setOnClickListener(DrawEditIconInfoDlg.this);
        findViewById(R.id.id_dlg_icon_info_no).setOnClickListener(DrawEditIconInfoDlg.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_dlg_icon_info_ok:
                String text = mIconInfo.getText().toString();

                // Returning early keeps the dialog open so the user can type the missing text; the
                // listener is not called.
                if (TextUtils.isEmpty(text)){
                    Toast.makeText(this.getContext(), "请输入图片信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mDlgMessageListener != null)
                    mDlgMessageListener.onDlgOkListener(text);

                // Dismissed after the listener runs, so the callback sees the dialog still open.
                DrawEditIconInfoDlg.this.dismiss();
                break;
            case R.id.id_dlg_icon_info_no:
                if (mDlgMessageListener != null)
                    mDlgMessageListener.onDlgNoListener();

                DrawEditIconInfoDlg.this.dismiss();
                break;
        }
    }

    /**
     * super.show() must come first: on the first show it runs onCreate, which looks up the views
     * that the lines below fill.
     */
    public void show(Bitmap bmp) {
        super.show();
        if (mIconView != null){
            mIconView.setImageBitmap(bmp);
        }
        if (mIconInfo != null){
            // Clearing the text stops an earlier description from carrying over when the same
            // dialog is reused for a new picture.
            mIconInfo.setText("");
        }
    }

    public DlgMessageListener getDlgMessageListener() {
        return mDlgMessageListener;
    }

    public void setDlgMessageListener(DlgMessageListener mDlgMessageListener) {
        this.mDlgMessageListener = mDlgMessageListener;
    }

    /**
     * onDlgOkListener receives the non-empty text typed by the user; onDlgNoListener is called
     * when the cancel button is pressed.
     */
    public interface DlgMessageListener{
        void onDlgOkListener(String iconInfo);
        void onDlgNoListener();
    }
}
