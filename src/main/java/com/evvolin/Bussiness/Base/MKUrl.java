/*
 * Central table of endpoint addresses, each built by joining a base address with a path. Every
 * field is a static final String made from literals, so each is a compile-time constant that the
 * compiler copies into calling classes. A changed value here only takes effect in a caller after
 * that caller is recompiled. Entries ending in '?' expect a query string to be appended by the
 * network layer, as UpdateService does with its own address and a parameter map.
 */
package com.evvolin.Bussiness.Base;

public class MKUrl {

    /**
     * Ends with a slash, so relative paths such as 'interface/work/login' are appended directly
     * after index.php.
     */
    public static final String Base_Url = "https://backend.sample.example/index.php/";
    /**
     * Prefix for the entries built on it (OPENID_LOGIN, USER_CHANGE_PASSWORD), so changing it
     * changes all of them at once.
     */
    public static final String Base_Https_Url = "";//https

    /**
     * user
     */
    public static final String REFRESH_ACCESS_TOKEN = "";
    public static final String GET_SESSION_TOKEN = Base_Url + "";
    public static final String OPENID_LOGIN = Base_Https_Url + "";
    /**
     * Unlike the work endpoints, these user paths start with a slash and are appended to Base_Url
     * unchanged.
     */
    public static final String USER_LOGOUT = Base_Url + "/user/logout";
    public static final String USER_CHANGE_PASSWORD = Base_Https_Url + "";
    public static final String USER_BIND = "";
    public static final String GET_USER_INFO = Base_Url + "/user/current_user/get";

    /**
     * 登录注册
     */
    public static final String USER_SEND_SMS = Base_Url + "interface/work/sendVcode?";            //发送验证码
    /**
     * Registration, login, password recovery and password change share the interface/work prefix
     * with the report, hospital and department endpoints below.
     */
    public static final String USER_REGISTER = Base_Url + "interface/work/mobRegister";             //提交注册
    public static final String USER_LOGIN = Base_Url + "interface/work/login";                    //提交登录
    public static final String USER_FORGET_PASSWORD = Base_Url + "interface/work/findPwd";                    //忘记密码
    public static final String CHANGE_PSW = Base_Url + "interface/work/editPwd";                    //修改密码
    //开始工作
    public static final String GET_REPORTLIST = Base_Url + "interface/work/workReportList?";                    //周报列表
    /**
     * The department and hospital lists have no trailing '?', unlike the report list, so these
     * strings carry no query separator of their own.
     */
    public static final String GET_DEPART_LIST = Base_Url + "interface/work/departmentList";                    //科室列表
    public static final String GET_HOS_LIST = Base_Url + "interface/work/hospitaList";                    //医院列表

    public static final String HSPDPT_OPERATE = Base_Url + "interface/work/hspDptOperate";                    //医院科室操作

    public static final String ADD_REPORT = Base_Url + "interface/work/addWorkReport";                    //提交周报
    public static final String EDIT_REPORT = Base_Url + "interface/work/editWorkReport";                    //编辑周报
    public static final String USER_GET_COLLECTION = Base_Url + "";          //我的收藏
    public static final String USER_GET_AUTH_INFO = Base_Url + "";           //批量获取标准化信息
    public static final String USER_ADD_AUTH_INFO = Base_Url + "";           //保存用户填写的标准化信息

    /**
     * goods
     */
    public static final String ITEM_LIST_GET = Base_Url + "app=goods&act=getGoodsList";            //获取商品列表
    /**
     * The goods entries put 'app=...&act=...' directly after Base_Url, choosing the server handler
     * by app and act values rather than by path.
     */
    public static final String HOME_URL = Base_Url + "app=goods&act=getIndexData";            //首页
    public static final String STORE_LIST_GET = Base_Url + "app=goods&act=getStoreList";            //获取门店列表
    public static final String CLASSIFY_GET = Base_Url + "app=goods&act=getGoodsCateList";          //获取分类
    public static final String ITEM_GET = Base_Url + "app=goods&act=getGoodsDetail";            //获取商品
    public static final String ITEM_ADD_COMMENT = Base_Url + "";          //添加评论
    public static final String ITEM_ADD_COLLECT = Base_Url + "";          //添加收藏
    public static final String ITEM_DELETE_COLLECT = Base_Url + "";          //删除收藏
    public static final String ITEM_COMMENT_LIST = Base_Url + "";          //评论列表
    /**
     * 用户设置
     */
    public static final String DELIVERY_GET = Base_Url + "";          //获取配送方式
    /**
     * User settings, address and coupon entries follow the same app=user&act=... scheme as the
     * cart and order entries.
     */
    public static final String GET_PAYMENT = Base_Url + "app=user&act=getPayUrl";          //获取支付方式
    public static final String UPDATE_PAYMENT = Base_Url + "app=user&act=updatePayType";          //更新支付方式
    public static final String GET_SETTLEMENT = Base_Url + "";          //获取结算情况
    public static final String GET_ORDER_NUMBER = Base_Url + "";          //获取微信生成订单号

    public static final String ADD_CONSIGNEE = Base_Url + "app=user&act=addAddress";          //提交收货信息
    public static final String GET_CONSIGNEE_LIST = Base_Url + "app=user&act=getAddress";          //获取地址列表
    public static final String UPDATE_CONSIGNEE = Base_Url + "app=user&act=editAddress";          //更新收货信息
    public static final String DELETE_CONSIGNEE = Base_Url + "app=user&act=delAddress";          //删除收货信息
    public static final String DEFAULT_CONSIGNEE = Base_Url + "";          //默认收货地址
    public static final String GET_WEALTH_ACCOUNT = Base_Url + "";          //我的余额
    public static final String GET_COUPON_LIST = Base_Url + "app=user&act=getEujCouponOrders";          //获取优惠劵列表

    /**
     * 购物车
     */
    public static final String GET_CART_LIST = Base_Url + "app=user&act=getCartList";          //获取购物车列表
    public static final String ITEM_ADD_CART = Base_Url + "app=user&act=addToCart";          //加入购物车
    public static final String REMOVE_CART = Base_Url + "app=user&act=dropCartGoods";          //移除购物车
    public static final String UPDATE_CART = Base_Url + "app=user&act=updateCart";          //更新购物车

    /**
     * 订单
     */
    public static final String ORDER_LIST = Base_Url + "app=user&act=getOrderList";          //列表
    /**
     * Order entries mostly use app=user&act=...; ORDER_GET_STATISTIC and ORDER_DELETE instead
     * append a slash path, like the user section.
     */
    public static final String ORDER_ADD = Base_Url + "app=user&act=addOrderRecord";          //保存订单
    public static final String ORDER_GET = Base_Url + "app=user&act=getOrderDetail";          //详情
    public static final String ORDER_APPLY_REFUND = Base_Url + "app=user&act=order_refund";          //申请退款
    public static final String ORDER_CANCEL = Base_Url + "app=user&act=cancel_order";          //取消订单
    public static final String ORDER_GET_STATISTIC = Base_Url + "/trade/order/statistic/get";          //订单统计
    public static final String ORDER_RECEIPT = Base_Url + "app=user&act=confirm_order";          //确认收货
    public static final String ORDER_DELETE = Base_Url + "/trade/order/delete";          //删除订单
    public static final String ORDER_COMMENT = Base_Url + "app=user&act=evaluate";//评论订单商品
}
