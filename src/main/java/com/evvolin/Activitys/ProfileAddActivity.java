/*
 * Lets the user submit a new hospital or department name. The mode comes from the intent's tag
 * extra: 0 for a hospital, 1 for a department, defaulting to 0. initView sets the title, label and
 * hint for the mode and wires the finish button. The button shows loading and calls finishHosData
 * or finishDepartData, each of which checks the text, sends it through
 * MKUserCenter.operateDepartHos and closes the screen on success.
 */
package com.evvolin.Activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Bussiness.Base.MKBaseObject;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.MKUserCenter;
import com.evvolin.Utils.UIUtil;
import com.evvolin.custom.TitleBar;
import com.evvolin.esales.R;

public class ProfileAddActivity extends BaseFragmentActivity {
	
	TitleBar titleBar;
	TextView title;
	EditText et_content;
	Button btn_finish;
	/**
	 * Read from the intent in onCreate before initView, which depends on it for the titles and for
	 * choosing which submit method the button calls.
	 */
	int tag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_add);
		tag = getIntent().getIntExtra("tag", 0);
		initView();
	}
	private void initView() {
		titleBar=(TitleBar) findViewById(R.id.title_add);
		title=(TextView) findViewById(R.id.title);
		et_content=(EditText) findViewById(R.id.et_content);
		if(tag==0){
			titleBar.setTitle("新增医院");
			title.setText("医院");
			et_content.setHint("请填写需要新增的医院名称或内容");
		}else if(tag==1){
			titleBar.setTitle("新增科室");
			title.setText("科室");
			et_content.setHint("请填写需要新增的科室名称或内容");
		}
		btn_finish=(Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loading is shown before the input is checked, so every branch afterwards,
				// including the empty-input one, calls hideLoading.
				showLoading(false);
				if(tag==0){
					finishHosData();
				}else if(tag==1){
					finishDepartData();
				}
				
			}
		});
	}
	public void finishDepartData() {
		String content = et_content.getText().toString();
		if (TextUtils.isEmpty(content)) {
			hideLoading();
			UIUtil.toast(this, "请填写需要新增的科室名称或内容");
		} else {
			// Differs from the call in finishHosData only in the first argument, "2" here and "1"
			// there; the remaining fixed arguments are the same.
			MKUserCenter.operateDepartHos("2", "1", content, "", new MKBusinessListener() {
				
				@Override
				public void onSuccess(MKBaseObject baseObject) {
					hideLoading();
					// Success sets result code 0 and closes the screen; failure and error keep it
					// open with the server's message or the network error text, so the user can
					// edit and retry.
					setResult(0);
					finish();
				}
				
				@Override
				public void onFail(MKBaseObject baseObject) {
					hideLoading();
					UIUtil.toast(ProfileAddActivity.this, baseObject.getMsg());
				}
				
				@Override
				public void onError() {
					hideLoading();
					UIUtil.toast(ProfileAddActivity.this,getResources().getString(R.string.http_error));
				}
			});
		}
	}
	public void finishHosData() {
		String content = et_content.getText().toString();
		if (TextUtils.isEmpty(content)) {
			hideLoading();
			UIUtil.toast(this, "请填写需要新增的医院名称或内容");
		} else {
			MKUserCenter.operateDepartHos("1", "1", content, "", new MKBusinessListener() {
				
				@Override
				public void onSuccess(MKBaseObject baseObject) {
					hideLoading();
					setResult(0);
					finish();
				}
				
				@Override
				public void onFail(MKBaseObject baseObject) {
					hideLoading();
					UIUtil.toast(ProfileAddActivity.this, baseObject.getMsg());
				}
				
				@Override
				public void onError() {
					hideLoading();
					UIUtil.toast(ProfileAddActivity.this,getResources().getString(R.string.http_error));
				}
			});
		}
	}
	
	
}
