/*
 * Shows the signed-in user's stored profile and hosts a logout flow. initView reads seven string
 * values from MKStorage and wires the rows that open the password screen and the hospital and
 * department lists. It also builds the logout confirmation dialog once. onCreate calls initView
 * before wiring the exit row, whose listener only shows exitDialog. Confirming logout clears
 * stored login state and cached lists, starts LoginActivity and passes this activity to
 * CloseActivityClass.exitClient.
 */
package com.evvolin.Activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.Base.BaseFragmentActivity;
import com.evvolin.Utils.MKStorage;
import com.evvolin.custom.CloseActivityClass;
import com.evvolin.esales.R;

public class ProfileActivity extends BaseFragmentActivity {
	/**
	 * Built once in initView and reused for every tap on the exit row.
	 */
	private Dialog exitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// Joins the shared activity list that CloseActivityClass.exitClient receives at logout.
		CloseActivityClass.activityList.add(this); 
		initView();	
		findViewById(R.id.exit_rela).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitDialog.show();
			}
		});
		
	}

	private void initView() {
		TextView textView_username=(TextView) findViewById(R.id.tv_username);
		// Each profile value is read with an empty default, and an empty value is replaced by the
		// placeholder text, so a missing key and a stored empty string look the same.
		String realname=MKStorage.getStringValue("username", "");
		if(realname.length()>0){
			textView_username.setText(realname);
		}else{
			textView_username.setText("无");
		}
		TextView textView_sex=(TextView) findViewById(R.id.tv_sex);
		String sex=MKStorage.getStringValue("sex", "");
		if(sex.length()>0){
			textView_sex.setText(sex);
		}else{
			textView_sex.setText("无");
		}
		TextView textView_department=(TextView) findViewById(R.id.tv_department);
		String department=MKStorage.getStringValue("department", "");
		if(department.length()>0){
			textView_department.setText(department);
		}else{
			textView_department.setText("无");
		}
		TextView textView_role=(TextView) findViewById(R.id.tv_role);
		String role=MKStorage.getStringValue("role", "");
		if(role.length()>0){
			textView_role.setText(role);
		}else{
			textView_role.setText("无");
		}
		TextView textView_tel=(TextView) findViewById(R.id.tv_tel);
		String tel=MKStorage.getStringValue("tel", "");
		if(tel.length()>0){
			textView_tel.setText(tel);
		}else{
			textView_tel.setText("无");
		}
		TextView textView_email=(TextView) findViewById(R.id.tv_email);
		String email=MKStorage.getStringValue("email", "");
		if(email.length()>0){
			textView_email.setText(email);
		}else{
			textView_email.setText("无");
		}
		TextView textView_address=(TextView) findViewById(R.id.tv_address);
		String address=MKStorage.getStringValue("address", "");
		if(address.length()>0){
			textView_address.setText(address);
		}else{
			textView_address.setText("无");
		}
		
		
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.change_pwd);
		rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ProfileActivity.this,ChangePasswordActivity.class));
			}
		});
		RelativeLayout hos=(RelativeLayout) findViewById(R.id.my_hos);
		hos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProfileActivity.this, ProfileAddListActivity.class);
				// Tag 0 is passed for hospitals here and the department row passes 1, the same two
				// values ProfileAddActivity reads to pick its mode.
				intent.putExtra("tag", 0);
				startActivity(intent);
			}
		});
		RelativeLayout depart=(RelativeLayout) findViewById(R.id.my_depart);
		depart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProfileActivity.this, ProfileAddListActivity.class);
				intent.putExtra("tag", 1);
				startActivity(intent);
			}
		});
		
		//初始化退出dialog
		if (exitDialog == null) {
			exitDialog = new Dialog(this,
					R.style.dialog_loaing);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_choose, null);
			TextView tipstext = (TextView) view.findViewById(R.id.pay_type_label);
			tipstext.setText("确定要退出吗？");
			exitDialog.setContentView(view);
			// Back, a touch outside and the first button all just dismiss the dialog, so only the
			// second button logs out.
			exitDialog.setCancelable(true);
			exitDialog.setCanceledOnTouchOutside(true);
			Button buttonOne = (Button) exitDialog.findViewById(R.id.method_one);
			Button buttonTwo = (Button) exitDialog.findViewById(R.id.method_two);
			buttonOne.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
			buttonTwo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//设置未登录
					MKStorage.setStringValue(StartActivity.IS_LOGIN, "0");
					MKStorage.setStringValue("access_token","");
					MKStorage.setStringValue("username", "");
					MKStorage.setStringValue("userid", "");
					//设置科室和医院列表为空
					MKStorage.setObjectValue(ProfileActivity.this, "departlist", "");
					MKStorage.setObjectValue(ProfileActivity.this, "hoslist", "");
					//设置上传报告列表为空
					MKStorage.setObjectValue(ProfileActivity.this, "report_obj", "");
					//跳转至登陆界面
					Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity already exists in this
					// task, the activities above it are cleared instead of a new login screen
					// being stacked on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					//退出App
					CloseActivityClass.exitClient(ProfileActivity.this);
					finish();
				}
			});
		}
		
	}
}
