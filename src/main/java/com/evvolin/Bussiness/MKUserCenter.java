/*
 * Static wrappers for the app's account and work-report server calls. Each builds a HashMap of
 * string parameters, sends it through the MKNetworkWrap singleton with get or post, and passes an
 * anonymous NetworkListener whose onSuccess mostly parses the JSON into a response model, compares
 * its code with MKResponseCode.SUCCESS and calls the caller's onSuccess or onFail; onError is
 * passed straight through. State is shared through MKStorage: login and register write
 * "access_token", and isLogin, getAccessToken, changePassword and the report, hospital and
 * department calls read it. A successful login or register must therefore come before those
 * token-bearing calls, or they send an empty token.
 */
package com.evvolin.Bussiness;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvolin.Activitys.StartActivity;
import com.evvolin.Bussiness.Base.MKBaseResponse;
import com.evvolin.Bussiness.Base.MKBusinessListener;
import com.evvolin.Bussiness.Base.MKNetworkWrap;
import com.evvolin.Bussiness.Base.MKResponseCode;
import com.evvolin.Network.MKNetwork;
import com.evvolin.Utils.ApiUtils;
import com.evvolin.Utils.HexUtil;
import com.evvolin.Utils.MKStorage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static, so callers use the class directly and all calls
 * share the single MKStorage store and the MKNetworkWrap instance.
 */
public class MKUserCenter {
  /**
   * 平台
   */
  public enum Type {
    /**
     * Platform constants passed to loginByPlatform; getTypeName turns QQ, WEIXIN and SINA into
     * short lowercase names.
     */
    QQ,
    WEIXIN,
    SINA,
    WXMOMENT,
  }

  /**
   * Starts from the empty string so any constant without its own case, such as WXMOMENT, returns
   * "" rather than null; a null type throws NullPointerException at the switch, as switching on a
   * null enum does in Java.
   */
  private static String getTypeName(Type type) {

    String typeName = "";

    switch (type) {
      case QQ:
        typeName = "qq";
        break;
      case WEIXIN:
        typeName = "wx";
        break;
      case SINA:
        typeName = "sina";
        break;
      default:break;

    }

    return typeName;
  }

  /**
   * 登录
   * @param userName
   * @param password
   * @param type
   * @param mkBusinessListener
   */
  public static void login(String userName, String password, int type, final MKBusinessListener mkBusinessListener) {

    // The common parameters go in first, so any same-named key in that set is overwritten by the
    // per-call values put after it.
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("username", userName);

    //密码加密
    params.put("pwd", HexUtil.getEncryptedPwd(password));
    // The password is only sent in the form HexUtil.getEncryptedPwd returns; the plain text is
    // never put into params.
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/login", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        // The JSONObject is turned back into text so parseModel can map it onto MKUserResponse;
        // the user fields read below come from its data object.
        MKUserResponse response=MKUserResponse.parseModel(result.toString(), MKUserResponse.class);

        // SUCCESS is the receiver of equals, so a response with a null code is simply unequal and
        // goes to onFail instead of throwing.
        if (MKResponseCode.SUCCESS.equals(response.getCode())) {
          // Token, name and id are stored before the listener runs, so code in the caller's
          // onSuccess can already rely on isLogin and getAccessToken.
          MKStorage.setStringValue("access_token",response.getData().getAccess_token());
          MKStorage.setStringValue("username",response.getData().getUsername());
          MKStorage.setStringValue("userid",response.getData().getUserid());
          // Sets the StartActivity login flag to "1"; clearToken resets only the two token keys
          // and leaves this flag as it is.
          MKStorage.setStringValue(StartActivity.IS_LOGIN,"1");

          mkBusinessListener.onSuccess(response);
        } else {
          // onFail receives the parsed response with the server's code, while onError below is for
          // requests that produced no usable reply.
          mkBusinessListener.onFail(response);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();

      }});
  }

  /**
   * 第三方登陆
   */
  public static void loginByPlatform(Activity activity, Type type, final MKBusinessListener mkBusinessListener) {
  }

  /**
   * 注册
   * @param mobile
   * @param password
   * @param verify_code
   * @param invitation_code
   * @param mkBusinessListener
   */
  public static void register(String mobile, String password, String verify_code, String invitation_code, final MKBusinessListener mkBusinessListener) {

    // Same shape as login: common params first, then the phone number, the code and the hashed
    // password.
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("mobile", mobile);
    params.put("vcode", verify_code);

    //密码加密
    params.put("password", HexUtil.getEncryptedPwd(password));
    // On success only access_token is saved; username, userid and the login flag keep whatever
    // values they had before.
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/mobRegister", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKUserResponse userResponse = MKUserResponse.parseModel(result.toString(), MKUserResponse.class);
        if (MKResponseCode.SUCCESS.equals(userResponse.getCode())) {
          MKStorage.setStringValue("access_token", userResponse.getData().getAccess_token());
          mkBusinessListener.onSuccess(userResponse);
        } else {
          mkBusinessListener.onFail(userResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 注销
   * @param mkBusinessListener
   */
  public static void logout(final MKBusinessListener mkBusinessListener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // The signature is computed after the common keys are in and before api_sign itself is added,
    // so the sign is never part of its own input.
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().post("https://app.example/index.php//user/logout", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKBaseResponse baseResponse = MKBaseResponse.parseModel(result.toString(), MKBaseResponse.class);
        if (MKResponseCode.SUCCESS.equals(baseResponse.getCode())) {

          // Only reports the server's answer; the stored tokens stay in MKStorage until clearToken
          // is called.
          mkBusinessListener.onSuccess(baseResponse);
        } else {
          mkBusinessListener.onFail(baseResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 获取短信验证码
   * @param mobile
   * @param type
   * @param mkBusinessListener
   */
  public static void sendMsg(String mobile, String type, final MKBusinessListener mkBusinessListener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("mobile", mobile);
    params.put("type", type);

    // Unlike most calls here this is a GET, so the parameters travel as query values.
    MKNetworkWrap.getInstance().get("https://app.example/index.php/interface/work/sendVcode?", params, new MKNetwork.NetworkListener() {

      @Override
      public void onSuccess(JSONObject result) {
        // Parsed up front so the code check below works on the same reply the sessionId is taken
        // from.
        MKBaseResponse baseResponse = MKBaseResponse.parseModel(result.toString(), MKBaseResponse.class);
        if (result!=null)
        {
          // The sessionId is read before the code check, so it is saved whenever the body holds
          // data.sessionId, even when the code is not SUCCESS.
          try {
            String sessionId = result.getJSONObject("data").getString("sessionId");
            MKStorage.setStringValue("sessionId",sessionId);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        if (MKResponseCode.SUCCESS.equals(baseResponse.getCode())) {

          mkBusinessListener.onSuccess(baseResponse);
        } else {
          mkBusinessListener.onFail(baseResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 修改密码
   * @param oldpwd
   * @param newpwd
   * @param mkBusinessListener
   */
  public static void changePassword(String oldpwd, String newpwd, final MKBusinessListener mkBusinessListener) {

    // No common params here: the caller is identified only by the stored access_token, which is ""
    // when nobody has logged in.
    HashMap<String, String> params = new HashMap<>();
    // Both passwords go through the same HexUtil.getEncryptedPwd step as login, so old_pwd matches
    // the stored form only if the server used the same transform.
    params.put("old_pwd", HexUtil.getEncryptedPwd(oldpwd));
    params.put("new_pwd", HexUtil.getEncryptedPwd(newpwd));
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/editPwd", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        // Parsed as MKUserResponse, but nothing is stored on success; the caller only gets the
        // response object.
        MKUserResponse userResponse = MKUserResponse.parseModel(result.toString(), MKUserResponse.class);
        if (MKResponseCode.SUCCESS.equals(userResponse.getCode())) {

          mkBusinessListener.onSuccess(userResponse);
        } else {
          mkBusinessListener.onFail(userResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 找回密码
   * @param mobile
   * @param verify_code
   * @param password
   * @param mkBusinessListener
   */
  public static void forgetPassword(String mobile, String verify_code, String password, final MKBusinessListener mkBusinessListener) {

    // Needs no token: the account is identified by mobile plus the verification code, so this
    // works while logged out.
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("mobile", mobile);
    params.put("vcode", verify_code);
    // The new password is hashed the same way as in login, so the user can then log in with the
    // plain password they typed here.
    params.put("new_pwd", HexUtil.getEncryptedPwd(password));
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/findPwd", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKUserResponse userResponse = MKUserResponse.parseModel(result.toString(), MKUserResponse.class);
        if (MKResponseCode.SUCCESS.equals(userResponse.getCode())) {

          mkBusinessListener.onSuccess(userResponse);
        } else {
          mkBusinessListener.onFail(userResponse);
        }
      }

      @Override
      public void onError() {

        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 修改密码
   * @param mobile
   * @param new_password
   * @param old_password
   * @param mkBusinessListener
   */
  public static void modifyPassword(String mobile, String new_password, String old_password, final MKBusinessListener mkBusinessListener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("mobile", mobile);
    params.put("new_password", new_password);
    params.put("old_password", old_password);
    // The sign covers the common params, the mobile and both passwords, so it must be computed
    // after all of them are in the map.
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().post("", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKBaseResponse baseResponse = MKBaseResponse.parseModel(result.toString(), MKBaseResponse.class);
        if (MKResponseCode.SUCCESS.equals(baseResponse.getCode())) {

          mkBusinessListener.onSuccess(baseResponse);
        } else {
          mkBusinessListener.onFail(baseResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 获取用户的收藏列表
   * @param offset
   * @param count
   * @param mkBusinessListener
   */
  public static void getCollectionList(long offset, int count, final MKBusinessListener mkBusinessListener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // Numbers become decimal strings with String.valueOf, e.g. offset 20 and count 10 are sent as
    // "20" and "10".
    params.put("offset", String.valueOf(offset));
    params.put("count", String.valueOf(count));
    // Signed over the common params plus offset and count; changing any of these after this line
    // would leave the sign stale.
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().get("https://app.example/index.php/", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {

        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 获取优惠券列表
   * @param status
   * @param offset
   * @param count
   * @param listener
   */
  public static void getCouponList(int status, long offset, int count, final MKBusinessListener listener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // status is sent next to the paging values and is covered by the same api_sign as they are.
    params.put("status", String.valueOf(status));
    params.put("offset", String.valueOf(offset));
    params.put("count", String.valueOf(count));
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().get("https://app.example/index.php/app=user&act=getEujCouponOrders", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {

        listener.onError();
      }
    });
  }

  /**
   * 绑定手机
   * @param mobile
   * @param password
   * @param verify_code
   * @param invitation_code
   * @param mkBusinessListener
   */
  public static void bind(String mobile, String password, String verify_code, String invitation_code, final MKBusinessListener mkBusinessListener) {

    // All five fields go into the signed map; api_sign is added last so it covers the mobile,
    // code, invitation code and password.
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    params.put("mobile", mobile);
    params.put("verify_code", verify_code);
    params.put("invitation_code", invitation_code);
    params.put("password", password);
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().post("", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        // Parsed as MKUserResponse and passed on as is; unlike register, no token is stored here.
        MKUserResponse userResponse = MKUserResponse.parseModel(result.toString(), MKUserResponse.class);
        if (MKResponseCode.SUCCESS.equals(userResponse.getCode())) {

          mkBusinessListener.onSuccess(userResponse);
        } else {
          mkBusinessListener.onFail(userResponse);
        }
      }

      @Override
      public void onError() {
        mkBusinessListener.onError();
      }
    });
  }

  /**
   * 是否已经登录
   * @return
   */
  public static boolean isLogin() {
    // Logged in means a non-empty stored token; TextUtils.isEmpty treats both null and "" as
    // empty, so after clearToken this returns false.
    if (TextUtils.isEmpty(MKStorage.getStringValue("access_token",""))){
      return false;
    }
    return true;
  }

  /**
   * 获取token
   * @return
   */
  public static String getAccessToken() {
    // Returns "" rather than null when no token was ever stored, because "" is the default given
    // to getStringValue.
    return MKStorage.getStringValue("access_token", "");
  }

  /**
   * 清除token
   */
  public static void clearToken() {
    // Writes empty strings instead of removing the keys, which isLogin and getAccessToken read as
    // logged out.
    MKStorage.setStringValue("access_token","");
    MKStorage.setStringValue("refresh_token","");
  }

  /**
   * 认证信息
   * @param listener
   */
  public static void getUserAuthInfo(final MKBusinessListener listener) {
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // The only request values are the common params and their signature; the sign is added last.
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().get("https://app.example/index.php/", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 个人 "我" 页面需要的订单信息
   * @param listener
   */
  public static void getOrderNumber(final MKBusinessListener listener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // Signed over the common params alone, as in getUserAuthInfo.
    params.put("api_sign", ApiUtils.getApiSign(params));

    MKNetworkWrap.getInstance().get("https://app.example/index.php/", params, new MKNetwork.NetworkListener() {

      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {

        listener.onError();
      }
    });
  }

  public static void getMyWealth(int wealth_type, final MKBusinessListener listener) {

    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // wealth_type is converted with String.valueOf and included in the signed set before api_sign
    // is computed.
    params.put("wealth_type", String.valueOf(wealth_type));
    params.put("api_sign", ApiUtils.getApiSign(params));

    MKNetworkWrap.getInstance().get("https://app.example/index.php/", params, new MKNetwork.NetworkListener() {

      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {

        listener.onError();
      }
    });
  }

  public static void getUserInfo(final MKBusinessListener listener) {
    HashMap<String, String> params = new HashMap<>();
    params.putAll(ApiUtils.getCommonParams());
    // Same signed, parameter-free form as the other profile queries.
    params.put("api_sign", ApiUtils.getApiSign(params));
    MKNetworkWrap.getInstance().get("https://app.example/index.php//user/current_user/get", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 获取日报列表
   * @param offset
   * @param count
   * @param listener
   */
  public static void getReportList(String offset,String count,final MKBusinessListener listener){

    // The report calls use neither common params nor api_sign; the stored token is the only
    // credential.
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    // offset and count are strings and are sent unchanged, with no number check here.
    params.put("offset",offset);
    params.put("count",count);
    MKNetworkWrap.getInstance().get("https://app.example/index.php/interface/work/workReportList?", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        // Parsed as MKResportResponse, the report model shared by list, add and edit.
        MKResportResponse response=MKResportResponse.parseModel(result.toString(), MKResportResponse.class);

        // TextUtils.equals is null-safe on both sides, so a reply without a code goes to onFail.
        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {

          listener.onSuccess(response);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 添加日报
   * @param userId
   * @param period
   * @param curdate
   * @param week
   * @param his
   * @param depart
   * @param interviewse
   * @param position
   * @param purpose
   * @param result
   * @param listener
   */
  public static void addReport(String userId,String period,String curdate,String week,String his,
                               String depart,String interviewse,String position,String purpose,
                               String result,final MKBusinessListener listener){

    // Parameter names are mapped to the server's keys: his becomes hospital, depart department and
    // interviewse interviewee.
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    // userid is sent explicitly next to the token and is not read from the "userid" value saved at
    // login.
    params.put("userid",userId);
    params.put("period",period);
    params.put("curdate",curdate);
    params.put("week",week);
    params.put("hospital",his);
    params.put("department",depart);
    params.put("interviewee",interviewse);
    params.put("position",position);
    params.put("purpose",purpose);
    // The report's result text is put in here; inside the callback below, result means the
    // JSONObject instead.
    params.put("result",result);

    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/addWorkReport", params, new MKNetwork.NetworkListener() {
      // The callback's result parameter shadows the method's result String, so this method's
      // report text cannot be reached inside this body.
      @Override
      public void onSuccess(JSONObject result) {

        MKResportResponse response=MKResportResponse.parseModel(result.toString(), MKResportResponse.class);

        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {

          listener.onSuccess(response);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 修改日报
   * @param report_id
   * @param period
   * @param curdate
   * @param week
   * @param his
   * @param depart
   * @param interviewse
   * @param position
   * @param purpose
   * @param result
   * @param listener
   */
  public static void editReport(String report_id,String period,String curdate,String week,String his,
                               String depart,String interviewse,String position,String purpose,
                               String result,final MKBusinessListener listener){

    HashMap<String, String> params = new HashMap<>();
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    // report_id picks the existing report to change, where addReport sends userid; the other
    // fields use the same key mapping as addReport.
    params.put("report_id",report_id);
    params.put("period",period);
    params.put("curdate",curdate);
    params.put("week",week);
    params.put("hospital",his);
    params.put("department",depart);
    params.put("interviewee",interviewse);
    params.put("position",position);
    params.put("purpose",purpose);
    params.put("result",result);

    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/editWorkReport", params, new MKNetwork.NetworkListener() {
      // As in addReport, the callback's result is the server's JSONObject, not the result text
      // sent above.
      @Override
      public void onSuccess(JSONObject result) {

        MKResportResponse response=MKResportResponse.parseModel(result.toString(), MKResportResponse.class);

        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {

          listener.onSuccess(response);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 获取所有的医院列表
   * @param listener
   */
  public static void getHosList(final Context mcontext,final MKBusinessListener listener){

    // Only the stored token is sent; the list comes back in the response's data object.
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/hospitaList", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKHosResponse response=MKHosResponse.parseModel(result.toString(), MKHosResponse.class);

        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {

          // The listener is called before the list is cached, so code in onSuccess that reads
          // "hoslist" from MKStorage can still see the previous list.
          listener.onSuccess(response);

          MKHosResponse.MKHosData data=response.getData();

          // Caches the data object under "hoslist" through the given context, so later reads can
          // use it without another request.
          MKStorage.setObjectValue(mcontext,"hoslist",data);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 获取所有的科室列表
   * @param listener
   */
  public static void getDepartmentList(final Context mcontext,final MKBusinessListener listener){

    HashMap<String, String> params = new HashMap<>();
    // Same token-only request as getHosList, sent to the department endpoint.
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/departmentList", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        MKDepartResponse response=MKDepartResponse.parseModel(result.toString(), MKDepartResponse.class);

        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {


          // As in getHosList, the listener runs before "departlist" is updated below.
          listener.onSuccess(response);

          MKDepartResponse.MKDepartData data=response.getData();
          // Stores the department data under "departlist"; a failed reply leaves the previous
          // cached list untouched.
          MKStorage.setObjectValue(mcontext,"departlist",data);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }

  /**
   * 编辑科室、医院
   * @param type
   * @param op_type
   * @param content
   * @param listener
   */
  public static void operateDepartHos(String type,String op_type,String  content,String del_id,final MKBusinessListener listener){

    HashMap<String, String> params = new HashMap<>();
    params.put("access_token",MKStorage.getStringValue("access_token",""));
    // Each optional value is sent only when non-empty; null and "" both leave the key out rather
    // than sending it empty.
    if (!TextUtils.isEmpty(type))
    {
      params.put("type",type);
    }
    if (!TextUtils.isEmpty(op_type)){

      params.put("op_type",op_type);
    }

    if (!TextUtils.isEmpty(content)){

      params.put("content",content);
    }

    // del_id is also optional, so the same call can go out without it, with the other fields
    // deciding what the server does.
    if (!TextUtils.isEmpty(del_id)){
      params.put("del_id",del_id);
    }

    MKNetworkWrap.getInstance().post("https://app.example/index.php/interface/work/hspDptOperate", params, new MKNetwork.NetworkListener() {
      @Override
      public void onSuccess(JSONObject result) {

        // Parsed as the plain MKBaseResponse, so the caller gets only the code and shared base
        // fields, not a list.
        MKBaseResponse response=MKBaseResponse.parseModel(result.toString(), MKBaseResponse.class);

        if (TextUtils.equals(MKResponseCode.SUCCESS,response.getCode())) {

          listener.onSuccess(response);
        } else {
          listener.onFail(response);
        }
      }

      @Override
      public void onError() {
        listener.onError();
      }
    });
  }


}
