/*
 * Holds the HTTP endpoint addresses the app calls, as public static strings built once when the
 * class loads. Every address starts from the host in the server.host system property, falling back
 * to a fixed default host, on port 8090. The rest and servlet groups sit under bserver, and the
 * upload, resource and root addresses sit under singserver. Each endpoint field is its group base
 * plus a path, so callers read the field and add any query text themselves.
 */
package com.torlero.util;

/**
 * The fields are plain static initializers that run in declaration order, so each base must be
 * declared above every field that concatenates it. None of them is final, and assigning a new base
 * later does not change endpoint strings already built from the old one.
 */
public class ApiUrls {
	/**
	 * Base for every endpoint under /bserver/rest/v2. A new server.host value only takes effect if
	 * the property is set before this class is first touched.
	 */
	public static String restBaseUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/bserver/rest/v2";
	/**
	 * Base for the bserver servlet endpoints. sendFileUrl and the two shop photo uploads use it,
	 * and those end in a query prefix such as ?shop_id= that the caller completes.
	 */
	public static String servletBaseUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/bserver/servlet/v2";
	/**
	 * Upload address on singserver. The trailing question mark means the caller appends the query
	 * parameters directly, with no separator.
	 */
	public static String	uploadFileUrl		= "http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/singserver/servlet/v1/user/send/sendFile?";
	/**
	 * Prefix for downloadable files. DownloadThread appends the update entry's url value straight
	 * onto it, so that value needs its own leading slash.
	 */
	public static String resourceUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/singserver/resource";

	/**
	 * Root of singserver with no service path. The other singserver fields repeat this prefix in
	 * full instead of concatenating it.
	 */
	public static String serverUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8090/singserver";
	/**
	 * 上传文件
	 */
	public static String	sendFileUrl						= servletBaseUrl + "/user/send/sendFile?";
	/**
	 * 根据群组id获取用户列表
	 */
	public static String getUserListOfOneGroupUrl = restBaseUrl
			+ "/kmeet/manage/getUserListOfOneGroup";

	/**
	 * 验证码生成
	 */
	public static String	genPhVerifyCodeUrl				= restBaseUrl + "/assistant/register/genPhVerifyCode";
	/**
	 * 注册接口
	 */
	public static String	assistantRegisterUrl			= restBaseUrl + "/assistant/register/assistantRegister";

	/**
	 * 注册接口-新
	 */
	public static String	assistantRegisterV2Url			= restBaseUrl + "/assistant/register/assistantRegisterV2";

	/**
	 * 商户登录接口
	 */
	public static String	assistantLoginUrl				= restBaseUrl + "/assistant/register/assistantLogin";
	/**
	 * 提交认证
	 */
	public static String	applyAttestationUrl				= restBaseUrl + "/shop/attestation/applyAttestation";

	/**
	 * 重新申请
	 */
	public static String	reApplyAttestationUrl			= restBaseUrl + "/shop/attestation/reApplyAttestation";
	/**
	 * 营业执照上传接口
	 */
	public static String	shopLicencePhotoUploadUrl		= servletBaseUrl
																	+ "/shop/attestation/shopLicencePhotoUploadServlet"
																	+ "?shop_id=";
	/**
	 * 门头照上传接口
	 */
	public static String	shopHeadUploadUrl				= servletBaseUrl + "/shop/attestation/shopHeadUploadServlet"
																	+ "?shop_id=";
	/**
	 * 修改商户名称接口
	 */
	public static String	updateAssistantNameUrl			= restBaseUrl + "/assistant/register/updateAssistantName";
	/**
	 * 通过原密码修改密码接口
	 */
	public static String	changePwdByPwdUrl				= restBaseUrl + "/assistant/register/changePWDByPWD";

	/**
	 * Display label text rather than an endpoint, and nothing is concatenated onto it.
	 */
	public static String	commonQuestionsLabel			= "常见问题";																// 常见问题
	public static String	viewLicenseLabel				= "查看许可";																// 查看许可

	/**
	 * 检测版本更新
	 */
	public static String	checkUpgradeVersionPath			= "/sys/upgrade/checkUpgradeVersion";
	/**
	 * 创建套餐
	 */
	public static String	createPackageUrl				= restBaseUrl + "/package/base/createPackage";
	/**
	 * 获取订单记录信息
	 */
	public static String	getOrdersUrl					= restBaseUrl + "/orders/base/getOrders";
	/**
	 * 根据编码查询订单信息
	 */
	public static String	searchOrdersByCodeUrl				= restBaseUrl + "/orders/base/searchOrdersByCode";
	/**
	 * 获取订单详情接口
	 */
	public static String	getOrdersByIdUrl				= restBaseUrl + "/orders/base/getOrdersByID";

	/**
	 * 用户支付接口
	 */
	public static String	payOrdersUrl					= restBaseUrl + "/orders/base/payOrders";
	/**
	 * 验证订单接口
	 */
	public static String	validateOrdersUrl				= restBaseUrl + "/orders/base/validateOrders";
	/**
	 * 更新订单信息
	 */
	public static String	updateOrdersUrl					= restBaseUrl + "/orders/base/updateOrders";

	/**
	 * 获取附近的约会信息
	 */
	public static String	getNearbyMeetsUrl				= restBaseUrl + "/meet/search/getNearbyMeets";
	/**
	 * 获取附近约会的地图信息
	 */
	public static String	getNearbyMeetMapsUrl			= restBaseUrl + "/meet/search/getNearbyMeetMaps";
	/**
	 * 查询某个约会详情信息
	 */
	public static String	queryMeetDetailUrl				= restBaseUrl + "/meet/search/queryAMeetDetailInfo";
	/**
	 * 添加某个约会的竞标信息
	 */
	public static String	addMeetBiddingUrl				= restBaseUrl + "/meet/handle/addAMeetBidding";
	/**
	 * 获取可竞标的套餐
	 */
	public static String	getPackagesForBiddingUrl		= restBaseUrl + "/package/base/getPackagesForBidding";
	/**
	 * Belongs to the same package/base group as getPackagesForBiddingUrl above and, like every
	 * rest field, is fixed from restBaseUrl at class load.
	 */
	public static String	getPackagesForHouseUrl			= restBaseUrl + "/package/base/getPackagesForHouse";
	/**
	 * 获取未发布套餐列表
	 */
	public static String	getForPublishUrl				= restBaseUrl + "/package/base/getForPublish";
	/**
	 * 获取某指定套餐详情
	 */
	public static String	getPackageByIdUrl				= restBaseUrl + "/package/base/getPackageById";
	/**
	 * 根据ID提交未发布的套餐
	 */
	public static String	updateUnpublishPackageUrl		= restBaseUrl + "/package/base/updateUnpublishPackage";
	/**
	 * 撤回某个套餐
	 */
	public static String	recallPackageUrl				= restBaseUrl + "/package/base/recallPackage";
	/**
	 * 发布某个未发布的套餐
	 */
	public static String	publicPackageUrl				= restBaseUrl + "/package/base/publicPackage";
	/**
	 * 查询商家信息
	 */
	public static String	getShopByIdUrl					= restBaseUrl + "/shop/getShopByID";
	/**
	 * 获取所有的竞标信息
	 */
	public static String	getBiddingsUrl					= restBaseUrl + "/meet/handle/getBiddings";
	/**
	 * 获取单个竞标信息
	 */
	public static String	getBiddingByMeetIdUrl			= restBaseUrl + "/meet/handle/getBiddingByMeetId";
	/**
	 * 查询认证状态
	 */
	public static String	queryAttestationStatusUrl		= restBaseUrl + "/shop/attestation/queryAttestationStatus";
	/**
	 * 修改密码验证码
	 */
	public static String	genPhVerifyCodeForChangePwdUrl	= restBaseUrl
																	+ "/assistant/register/genPhVerifyCodeForChangePWD";
	/**
	 * 更改密码
	 */
	public static String	changePwdByPhUrl				= restBaseUrl + "/assistant/register/changePWDByPh";

	/**
	 * 更换手机号验证码
	 */
	public static String	genPhVerifyForChangePhoneUrl	= restBaseUrl
																	+ "/assistant/register/genPhVerifyForChangePhone";

	/**
	 * 更换手机号
	 */
	public static String	updatePhoneUrl					= restBaseUrl + "/assistant/register/updatePhone";

	/**
	 * 根据订单ID获取评论
	 */
	public static String	getShopCommentByOrdersIdUrl		= restBaseUrl
																	+ "/shop/comment/getShopCommentByOrdersID";

	/**
	 * 向用户推送消息
	 */
	public static String	informAUserUrl					= restBaseUrl + "/sys/inform/informAUser";



	/**
	 * 添加辅助人员
	 */
	public static String	addAssistantUrl			= restBaseUrl + "/assistant/manage/addAssistant";
	/**
	 * 修改辅助人员
	 */
	public static String	updateAssistantUrl		= restBaseUrl + "/assistant/manage/updateAssistant";
	/**
	 * 获取辅助人员列表
	 */
	public static String	getAssistantsUrl		= restBaseUrl + "/assistant/manage/getAssistants";
	/**
	 * 删除辅助人员
	 */
	public static String	deleteAssistantUrl		= restBaseUrl + "/assistant/manage/deleteAssistant";
}
