/*
 * Holds the backend API routes of the app as static strings, arranged under headings for account,
 * binding, rooms, unlocking, enterprise settings, IoT locks, passwords, backups, home page,
 * franchise and item storage. Nearly all are final literals of the form "module/action" with no
 * scheme or host, so a request address has to be formed by joining one with a base held elsewhere;
 * some end in "?" so a query string can follow directly. A few fields are non-final and start
 * empty, so their values are whatever other code stores in them at run time. The class has no
 * methods or instance state, and every member is static, read by name where a request is built.
 */
package com.example.dell.xiaoyu.bean;

/**
 * 网络请求接口
 */
public class NetField {

    /**
     * Non-final, unlike most entries, so any code can replace the value while the app runs; a
     * reader gets whatever was stored last, starting from the empty initializer.
     */
    public static String DIS_URL = "";
    public static String ENTERPRISE = "";
    /**
     * Non-final even though it already holds a relative route like the final constants around it;
     * it has no trailing "?", so parameters appended to the URL need that separator added first.
     */
    public static String PWD_SEARCH_LIST = "devicePwd/search";
    public static String TESTSERVICES = "";
    /**
     * The outside barcode lookup and image recognition services, "%s" taking the path; set at
     * start like TESTSERVICES.
     */
    public static String BARCODE = "";
    public static String RECOGNITION = "";
    /**
     * The only entry that is a full absolute address with scheme, host and port; it ends in "/",
     * so a relative image path can be appended straight after it with no separator.
     */
    public static final String PIC_URL = "http://images.example:8080/hy-zng/enterprise/";//图片地址

    //个人--------------------------
    public static final String PRESONALREGISTER = "user/saveUser?";//注册
    public static final String CHECK_VERIFY = "user/checkVerifyCode?";//验证邮箱验证码
    public static final String LOGIN_MSG = "user/getUserLogin2?";//登录
    /**
     * Differs from LOGIN_MSG only by the missing "2" in the action name, so the two are separate
     * server routes and are not interchangeable.
     */
    public static final String LOGIN_PHONE = "user/getUserLogin?";
    public static final String CONFIRM_PHONE_CODE = "helpInterface/getMessage?";//给手机或邮箱发验证码
    public static final String FINDPWD_PHONE = "user/getFindPhone?";//用手机找回密码发验证码
    public static final String FINDPWDTYPE = "user/updatePassword?";//修改密码
    public static final String PRESONAL_INFORMATION = "user/updateUserInfo?";//修改用户个人信息
    public static final String MODIFY_PASSWORD = "user/updateUserPwd?";//修改密码
    public static final String LIST_MSG = "user/viewPushMessages?";//消息列表
    public static final String NEW_LIST_MSG = "user/viewPushMessagesLimit?";//消息列表(分层加载)
    public static final String INFORM_MSG = "user/updateInformation?";//更新推送信息
    public static final String NEW_INFORM_SET = "user/updateRmation?";//保存设置
    /**
     * Same route as POST_FEEDBACK apart from the trailing "?", so both reach user/feedback; this
     * form is the one ready for an appended query string.
     */
    public static final String OPINION = "user/feedback?";//反馈与建议（没有DeviceCode）
    public static final String POST_FEEDBACK = "user/feedback";//提交反馈
    public static final String FEEDBACK = "user/checkReplyStatus";//查看反馈回复状态
    public static final String FIND_FEEDBACK = "user/findFeedbackByUserId";//查询用户的反馈
    public static final String FIND_USER_BY_OID = "user/findUserByOpenId";//微信核对用户信息
    public static final String SAVE_USER_BY_OID = "user/saveOpenIdAndUserInfo";//微信注册
    public static final String VERIFY_PASSWORD = "user/getUserPwd?";
    public static final String USER_LOG_OFF = "user/userLogOff";//注销账号
    public static final String VERIFY_USER_FOR_LOGINOUT = "user/verifyUserInfoForLogOff";//注销前验证用户信息
    public static final String VERIFY_CODE_FOR_LOGINOUT = "user/verifyCodeForLogOff";//注销前校验验证码
    public static final String GET_ENTERPRISE = "user/listUserCompany?";//获取我的企业列表
    public static final String LOCK_RECORD = "user/listFindDeviceEquipmentOperateLog?";//锁操作记录
    public static final String LOCK_INFORMATION = "user/listDeviceEquipmentGrantor?";//锁的授权信息
    public static final String USER_PERMISSIONS_USER = "user/allocationPermissionsUsers?";//给user分配权限(企业锁)
    public static final String GET_NEW = "user/checkChangeStatus";
    public static final String UPDATE_VERSION = "download/downloadAPK";//下载安装包
    public static final String TRABSFER_LOCK = "user/transferOfEquipment?";//转让GPS锁
    public static final String LOCK_SET = "user/userUnlock?";//锁设置
    public static final String FOUND_LOCK = "device/sound?";//查找锁
    public static final String NETWORK_NO = "device/networkOutage?";//判断网络好坏
    public static final String SCAN_DEVICE = "device/scanDeviceCode?";//判断扫码锁所有者
    public static final String REMOTE_LOCK = "user/remoteLock";//XY03远程开锁,修改权限,更新时间
    public static final String GET_USER = "user/getMember?";//显示用户详情
    /**
     * DELETE_USER and REMOVE_MEMBER are distinct actions under the user module; only DELETE_USER
     * carries the "?" for an inline query string.
     */
    public static final String DELETE_USER = "user/deleteMember?";//删除解绑用户
    public static final String REMOVE_MEMBER = "user/removeMember";
    public static final String EMAIL_CODE = "helpInterface/sendEmail?";//邮箱验证码
    public static final String LOGIN_EMAIL = "user/userCompanyLogin?";//企业账号登录
    /**
     * Sits under the company module although it is listed in the personal group; the heading
     * comments only arrange the source and have no effect on the route.
     */
    public static final String FINDPWD_EMAIL = "company/userCompanyEmailExists";//忘记密码判断邮箱是否存在
    public static final String FINDPWD_EMAIL_TYPE = "user/userCompanyForgetPWD?";//忘记密码，新密码修改
    public static final String USER_PERMISSIONS = "user/allocationPermissions?";//给user分配权限
    public static final String DOWNLOAD_FINGERPRINT = "user/allowTheDownlink?";
    public static final String ADD_FINGERPRINT = "user/saveFingerprint?";
    public static final String YUN_FINGERPRINT = "userFingerprintCloud/findUserFingerprintCloudInfo?";//查询指定用户的云指纹信息
    public static final String DOWNLOAD_YUN_FINGERPRINT = "userFingerprintIssued/allowTheDownlink?";//下发云指纹
    public static final String GET_USER_FINGERPRINT = "user/listFindFingerprint?";
    public static final String DELETE_FINGERPRINT = "user/removeFingerprintForBle?";
    public static final String UPDATE_FINGERPRINT = "user/updateFingerprint?";
    public static final String YUN_FINGERPRINT_NAME_SET = "userFingerprintCloud/updUserFingerprintCloudName?";//修改云指纹名字
    public static final String YUN_FINGERPRINT_NAME_DELETE = "userFingerprintCloud/delUserFingerprintCloudForBle?";//删除云指纹
    public static final String UPGRADE_CLOUD_FINGERPRINT = "userFingerprintCloud/upgradeCloudFp";//升级云指纹
    public static final String DEVICE_DATA_REPORT = "user/deviceDataReport";//设备升级信息上报
    public static final String DEVICE_RECORD_REPORT = "user/deviceRecordReport";//设备记录上报
    public static final String MODIFY_STATUS = "user/modifyRecommenStatus";//修改锁默认锁的状态
    public static final String GET_UPDATE_BIN = "user/getUpgradeBinByDeviceCodeAndUserId";//检测当前锁是否有更新包
    public static final String MODIFY_VOLUME = "user/modifyDeviceVolume";//修改锁的音量
    public static final String FEEDBACK_CHECK = "user/updateCheckStatus";//反馈意见见修改确认是否查看
    public static final String UPDATE_AUTO_CLOSE = "user/updateAutoCloseLockStatus";
    public static final String ENTERPRISEREGISTERED1 = "company/addUserCompanyInfo?";//企业注册
    public static final String ENTERPRISE_INFORMATION = "company/userCompanyInfo?";//企业信息查询
    public static final String ENTERPRISEL_INFORMATION = "company/updateUserCompanyInfo?";//企业信息修改
    public static final String QUERY_ENTERPRISE = "company/decideUserCompanyExist?";//查询企业是否存在
    public static final String SAVE_LOCATION = "deviceLocation/saveDeviceLocation";//用户位置信息插入接口
    public static final String JOIN_ENTERPRISE = "companyApply/listUserCompanyApplyApp?";  // 根据指定公司名称查询申请表
    public static final String PERSONAL_JOIN_ENTERPRISE = "companyApply/saveUserCompanyApply?";  // 个人申请加入企业
    public static final String ENTERPRISE_APPLY = "companyApply/updateUserCompanyApply?";   // 企业审核状态更新
    public static final String ENTERPRISE_APPLY_DELETE = "companyApply/removeUserCompanyApplyById?"; // 用户删除自己申请表
    public static final String ENTERPRISE_TRANSFER = "company/transferOfEnterprise?";
    public static final String EXIT_ENTERPRISE = "company/outOfBusiness?";
    public static final String ALL_EQUIPMENT = "device/queryEquipment?";//显示主界面锁列表
    /**
     * The equipment list routes below all live under the device module but differ in action name,
     * so each selects a different list on the server.
     */
    public static final String ENTERPRISE_EQUIPMENT = "device/queryEquipmentCompany";//显示主界面企业锁列表
    public static final String USER_ENTERPRISE_EQUIPMENT = "device/queryCompanyUnderTheEquipment";//显示员工详情中的绑定的企业锁
    /**
     * Same action stem as USER_ENTERPRISE_EQUIPMENT with "NotOpenMode" added, making it a separate
     * route rather than a parameter of the first.
     */
    public static final String USER_ENTERPRISE_EQUIPMENT_MORE = "device/queryCompanyUnderTheEquipmentNotOpenMode";
    public static final String PERSONAL_EQUIPMENT = "device/queryEquipmentIndividual";//显示主界面个人经典模式锁列表
    public static final String MANY_PEOPLE_LOCK_USER = "device/multiUsers?";// 查询系统管理员用户列表
    public static final String SET_MANY_PEOPLE_LOCK = "device/multiUsersOperation?";//  设置 多人模式
    public static final String CLOSE_MANY_PEOPLE_LOCK = "device/openModeSwitch?";//关闭多人模式
    /**
     * Many routes have a twin whose action ends in "ForBle", such as SAVE_PER_USER_BLE for this
     * one; the twins are separate endpoints, so switching between them changes which server action
     * runs.
     */
    public static final String SAVE_PER_USER = "device/allocationPermissionsManyUsers";//给user分配权限
    public static final String ENTERPRISEL_ADD_USER = "device/allocationPermissionsUsers?";//企业给user分配权限
    public static final String UPDATE_USER = "user/unsubscribeForBle?";
    public static final String UPDATE_PERMISSIONS = "user/modifyPermissionForBle?";
    public static final String AUTO_SLEEP = "device/autoSleep?";// 免唤醒车锁相应接口
    public static final String AUTO_WAKEUP = "device/automaticallyWakeUp";//有唤醒
    public static final String DEL_LOGS = "log/delLogs";
    public static final String ALI_PREPAID = "alipay/order?";



    //绑定-----------------------

    public static final String ADD_LOCK = "user/saveDeviceEquipment?";// 添加设备操作
    public static final String POLLING = "user/getNetConfInfo";//轮询接口
    /**
     * Differs from POLLING only by the "2" suffix; the two are separate routes.
     */
    public static final String POLLING2 = "user/getNetConfInfo2";//轮询接口
    public static final String HEART_BEAT = "user/heartbeat";//心跳

    //房间-----------------------

    public static final String NEW_MAIN_INFORMATION3d1 = "userLocation/findDeviceAndLocation?";//已添加房间-3d触摸
    public static final String ROOM_LIST = "userLocation/findDeviceInfo?"; // 将房间下所属设备所对设备进行列表显示
    /**
     * Shares the action name findDeviceInfo with ROOM_LIST but sits under deviceLocation instead
     * of userLocation, so it is a different route.
     */
    public static final String ROOM_lOCK_LIST = "deviceLocation/findDeviceInfo?"; // 将没有房间号的设备对设备进行列表显示
    public static final String NEW_ROOM = "userLocation/createRoom?"; // 新建 房间
    public static final String DELETE_ROOMS = "userLocation/batchRemove?"; // 批量删除房间
    public static final String MODIFY_ROOM = "userLocation/updRoom?";  // 对房间信息进行修改
    public static final String ROOM_LABLE = "baseLocation/listBaseLocation?"; // 房间标签列表


    //开锁-----------------------

    public static final String ADD_LOCK_BLE = "user/saveDeviceEquipmentForBle2";// 蓝牙添加设备操作
    public static final String DELETE_LOCK = "user/removeEquipmentForBle?";
    public static final String NEW_TRABSFER_LOCK = "user/transferOfEquipmentVerifyForBle?";//转让GPS锁
    public static final String SET_MANY_PEOPLE_LOCK_BLE = "device/multiUsersOperationForBle?";//  设置 多人模式
    public static final String CLOSE_MANY_PEOPLE_LOCK_BLE = "device/openModeSwitchForBle?";//关闭多人模式
    public static final String MANY_PEOPLE_LOCK_USER_BLE = "device/multiUsersForBle?";// 查询系统管理员用户列表
    /**
     * Same module and action as SET_MANY_PEOPLE_LOCK_BLE without the trailing "?", so both reach
     * the same path and differ only in whether a query string can be appended directly.
     */
    public static final String CONFIRM_FINGER = "device/multiUsersOperationForBle";
    public static final String CONFIRM_MULTI_FINGER_PERMISSION = "user/multipleConfirmDownFingerForBle";//远程提交过来的记录存入数据库接口中并向远程通知设定页转发是否向用户下发指纹数据

    public static final String BATCHS_SET = "device/aKeyAuthorization203ForBle?";//使用后台接口来完成多人指纹同步

    //企业设置--------------------

    public static final String GET_SCENCE_LIST = "user/placeList";// 获取场景列表
    public static final String UPDATE_SCENCE_USER_NAME = "userFamily/updateTrueName";// 给场景设置别名
    public static final String UPDATE_ADMIN_NAME = "company/updateAdminName";// 纳入管理场景备注
    public static final String UPDATE_COMPANY_NAME = "company/updateCompanyName";// 编辑场景名称
    public static final String REMOVE_COMPANY = "company/removeCompany";// 删除场景
    public static final String SET_ENTERPRISE_TYPE = "company/updateUserCompany";// 设置场景为企业或个人场景
    public static final String ENTERPRISE_TYPE = "baseEnterpriseType/listBaseEnterpriseType";// 企业类型列表
    public static final String ORGANIZATION = "organization/companyInfoAndEquipmentMaster";// 企业信息及设备管理员
    public static final String FIND_CF_Location = "userLocation/findCompanyOrFamilyAndLocation";// 场景下的位置列表
    public static final String ADD_DEPARTMENT = "department/addDepartment?";// 添加部门
    /**
     * Route text has to match the server path character for character, so the spelling of paths
     * such as this one must be kept exactly as written.
     */
    public static final String MODIFY_DEPARTMENT = "department/updaeDepartment?";// 更新部门
    public static final String DELETE_DEPARTMENT = "department/delete?";// 删除部门
    public static final String ADD_USER_DEPARTMENT = "user/addMembers?";// 将员工添加到部门
    public static final String DEPARTMENT_USER = "department/departmentUser?";// 查询部门员工列表->显示员工列表
    public static final String ALL_DEPARTMENT = "department/listUserDepartment?";// 查询部门列表->显示主界面部门、房间列表(分锁权)
    public static final String USER_UPDATE_MEMBER = "user/updateMember?";// 更新员工
    public static final String UPDATE_NAME = "department/updDepartmentTrueName";// 为特定设备指定关联用户真实姓名
    public static final String UPDATE_LOCK_SET = "user/updateDeviceEquipment?";//  企业设备状态修改
    public static final String USER_LOCK = "device/findDeviceEquipmentMember?";//  企业员工锁状态
    public static final String USER_UNTREATED = "companyApply/isUCAChecked?";//  个人申请待处理列表
    /**
     * Another "ForBle" route with a "2" suffix; both parts belong to the path name, not to a
     * version parameter.
     */
    public static final String CLOUD_INFO = "userFingerprintCloud/findUserFingerprintCloudInfoForBle2";//部门--指纹云信息
    //iot锁地址--------------------

    public static final String GET_DEVICE = "log/getDeviceListByPlaceCode";// iot查询用户授权锁列表
    public static final String GET_LOG = "log/getLogByDeviceCode";// 查询锁日志
    /**
     * Same log module as GET_DEVICE and GET_LOG; none of these three has a trailing "?", so any
     * URL parameters need the separator added.
     */
    public static final String GET_LOG_EXECEL = "log/getExcel";// 导出日志表格
    public static final String USER_MESSAGE = "log/findLogInfo?";
    public static final String USER_MESSAGE_BLE = "log/findLogInfoForBle?";
    public static final String GET_LIST = "user/getFirmwareList";// 固件列表
    public static final String GET_PRESONAL_HOME = "user/getFindOneAndListFindDevice?"; //个人锁取头像
    public static final String GET_AUTHORIZEDLOG = "device/getAuthorizedLog"; //个人-获取所有授权日志
    public static final String CUNULATIVE_FREQUECY = "buriedDataPointsES/updBuriedDataPointsES?";//首次埋点累计
    public static final String NOT_LOCK = "device/saveNotLockOverTime";//设置锁关门时间为不自动上锁
    public static final String UPDATE_AUTO_LOCK_TIME = "user/modifyY05AutoLock";//设置锁关门时间
    /**
     * SAVE_LOCK_TIME and UPDATE_AUTO_LOCK_TIME use different actions under the user module, and
     * NOT_LOCK above sits under device, so the lock time settings span separate routes.
     */
    public static final String SAVE_LOCK_TIME = "user/saveLockTime";
    public static final String FIND_SCHEDULE = "device/findScheduleByDeviceCode";//查看计划任务是否打开
    public static final String GET_Y05 = "user/getY05ListByUserId";
    public static final String UPDATE_LONG_SEAT_TIME = "user/modifyY05Config";
    public static final String UPDATE_LONG_SEAT_BG = "user/modifyY05Background";

    public static final String GET_PLACE_LOC = "placeItemLoc/getPlaceLocList";

    public static final String GET_DEVICE_LIST = "vault/getDeviceListByUserId";
    public static final String VAULT_ADD = "vault/add";
    public static final String VAULT_UPDATE = "vault/update";
    public static final String VAULT_DEL = "vault/delete";
    public static final String VAULT_LIST = "vault/list";
    public static final String PURCHASELIST = "placeItemPurchaseRecord/findPurchaseRecordList";//采购记录列表
    public static final String RECORDA_LIST = "itemLog/findLogByPlaceCode";//记录列表
    public static final String ACCREDIT_LIST = "placeItem/accreditList";//授权记录列表
    public static final String CONFIRM_OFFLINE_FINGER_PERMISSION = "user/confirmOfflineFingerAndPermissionDataForBle";//支持临时密码
    /**
     * CONFIRM_FINGER_PERMISSION, CONFIRM_FINGER_PERMISSION_0 and CONFIRM_FINGER_PERMISSION2 all
     * point at different action names, so the numeric suffixes on the field names do not map to
     * one shared route.
     */
    public static final String CONFIRM_FINGER_PERMISSION = "user/confirmDownFingerAndPermissionForBle";//确认下发指纹与权限
    public static final String CONFIRM_MULTI_MODE = "device/confirmSuccessOfMultiPlayerMode";//确认多人模式设置成功
    public static final String CONFIRM_DOWN_FINGER = "user/confirmDownFingerForBle";//向用户下发指纹成功的数据存入数据库中

    public static final String CONFIRM_FINGER_PERMISSION_0 = "user/confirmFingerPerission";
    /**
     * Differs from CONFIRM_FINGER_PERMISSION_0 only by the trailing "2" in the action, so each
     * names its own route.
     */
    public static final String CONFIRM_FINGER_PERMISSION2 = "user/confirmFingerPerission2";
    //========================Ble================================================
    public static final String UPDATE_REMOTE_CALLBACK = "device/updateRemoteCallBack";

    //开锁密码--------------------
    public static final String GENPWD = "devicePwd/createPwd";//生成密码
    public static final String GETPWD = "devicePwd/findPwdListByDeviceCode";//查询该设备的密码
    public static final String DELPWD = "devicePwd/delPwdById";//根据编号删除密码部分信息
    /**
     * DELPWD removes by Id while DELPWD2 removes by AppId with a "2" suffix; UPDATEPWD and
     * UPDATEPWD2 split the same way, so the suffix comes with a different key in the action name.
     */
    public static final String DELPWD2 = "devicePwd/delPwdByAppId2";//根据编号删除密码
    public static final String ADDPWD = "devicePwd/addPwd";//增加密码备注
    public static final String UPDATEPWD = "devicePwd/updatePwdById";//根据编号修改密码备注
    public static final String UPDATEPWD2 = "devicePwd/updatePwdByAppId2";//根据编号修改密码备注
    public static final String CHECK_DATA = "devicePwd/checkData";//判断该锁是否有密码
    public static final String GET_APP_INFO_LIST = "devicePwd/getAPPInfoList";//查询该锁下的app密码
    public static final String GET_APP_LIST = "devicePwd/getAppList";//显示常用类型
    public static final String SEARCH_APP = "devicePwd/searchByAppName";//按应用名搜索
    public static final String UPDATE_REMOTE = "device/updateRemoteForBle";//远程apo对设备远程开锁操作
    public static final String HOST_URL = "devicePwd/getAppInfoByHostUrlOrTitle";//智能触发，密码相关远程指令
    public static final String QUICK_ADD_PWD = "devicePwd/quickAddPwd";//临时密码快速新增
    /**
     * ANALYSE_SENTENCE and ANA_PLACE_ITEM share the action analyseSentence under different
     * modules, so they are two separate routes.
     */
    public static final String ANALYSE_SENTENCE = "deviceStorageItems/analyseSentence";//语音指令发送字节流
    /*开锁语音*/
    public static final String ANA_PLACE_ITEM = "placeItem/analyseSentence";//语音指令，分析，返回经过处理后要发送到锁的数据
    public static final String BIND_LOCK = "device/bindESP32AndFB";//锁绑定
    public static final String REMOVE_DEVICE_BIND = "user/removeDeviceEquipmentBind";//解绑设备手机与锁绑定信息(包括后台管理数据以及锁相关数据)
    public static final String SAVE_FINGERPRINT_BLE = "user/saveFingerForBle";//添加绑定用户与指纹
    public static final String CONFIRM_EMAIL_CODE = "user/mailboxVerification?";//判断邮箱验证是否过期

    //账号密码备份--------------------
    public static final String BACKUP = "userAccPwdBackup/backup";
    public static String GET_BACKUP = "userAccPwdBackup/backupList";
    public static String GET_BACKUP_DEVICE = "userAccPwdBackup/backupListForDevice";
    public static String UPDATE_BACKUP = "userAccPwdBackup/update";
    public static String REMOVE_BACKUP = "userAccPwdBackup/delBackup";
    /**
     * The multiport delete is a separate action from REMOVE_BACKUP under the same module.
     */
    public static String REMOVE_MULTIPORT_BACKUP = "userAccPwdBackup/delBackupForMultiport";

    //应用--------------------
    public static final String UPDATE_LOG = "appLog/upload";// 上传日志
    public static final String EVENT_REPORT = "event/report";// 事件上报

    //锁V3--------------------
    public static final String MODIFY_PHONE = "user/updateUserPhone?";//v3锁 修改手机号

    //--------------------------------------设备支持保密柜功能------------------------------

    //--------------被授权人，有管理权的人----------------

    public static final String PUB_KEY_BIND = "yqAssistant/deviceAndPubKeyBind";

    public static final String ACCREDIT_USER = "userUKeyBind/accreditUserList";

    public static final String UPDATE_USER_ENCRYPT = "userUKeyBind/updateAccreditUser";

    public static final String REMOVE_FAMILY_MEMBER = "userFamily/removeUser";

    public static final String GET_USER_ENCRYPT = "user/getEncryptBindListByHostUserId";

    public static final String UPDATE_RECORD_TIME = "vault/updateRecordTime";

    public static final String FIND_DATA_REPORT = "user/findDataByDeviceCode";

    /**
     * Non-final like the backup routes, so its value can be replaced while the app runs.
     */
    public static String GET_PRODUCT_LIST = "vipTypes/getList";//获取套餐列表
    public static final String JUDGE_CODE = "user/judgmentNetAndCode";
    public static final String JUDGE_CODE_BLE = "user/judgmentNetAndCodeForBle";
    public static final String FIND_FEEDBACK_COMMON = "user/findFeedbackCommon";


    /*云指纹*/
    public static final String CONFIRM_DATA_STATUS = "user/confirmDataStatus";
    /**
     * Differs from EXIT_ENTERPRISE in both module (user instead of company) and action name, and
     * has no trailing "?".
     */
    public static final String EXIT_ENTERPRISE2 = "user/outOfBusinessForBle";

    public static final String APP_INFO_GET = "appInfo/get";

//=========================HOME_PAGE==========================================

    public static final String WX_PREPAID = "oor/saveOmsOrderRecordWXTest?";
    public static final String HOMEPAGE_AD = "owsHomePage/findByStatus";
    public static final String HOMEPAGE_ROUND_PIC = "appRoundPic/roundPicList";//首页轮播图

    public static final String FIND_BY_KW = "user/findByKeyWord";
//==============================================================================

    public static final String FIND_PHONE = "user/findByPhone";//通过关键字查询手机号

    /*商城 工单 自助服务*/
    public static String MALL = "";
    public static String MALL_PAY = "";
    /**
     * Unlike FIND_BY_KW, which sits under the user module, this one lives under
     * deviceStorageItems, so the "2" marks a different route, not a newer form of the same one.
     */
    public static final String FIND_BY_KW2 = "deviceStorageItems/findItemByDeviceCodeAndContent";
    /*加盟商*/
    public static final String SAVE_USER_PLACE_APPLY = "user/saveUserPlaceApply";//加盟商信息上传
    public static final String FIND_PLACE = "companyApply/findPlaceByCodeAndName";//查询场景
    public static final String UPDATE_USER_PLACE_APPLY = "companyApply/updateUserPlaceApply";//更新加盟商信息
    public static final String SCAN_ADD_SCENCE = "company/scanCodeToSavePlace";
    public static final String GETEXCELDATA = "placeItemStatistic/getExcelData";
    public static final String BASEINFO = "placeItemStatistic/getBaseInfo";//获取基本信息:  成员/部门/物品数等
    public static final String APPLYINFO = "placeItemStatistic/getApplyData";//获取领用数据
    public static final String PROCUREINFO = "placeItemStatistic/getPurchaseData";//获取采购数据
    public static final String APPLYPURCHASEINFO = "placeItemStatistic/getApplyAndPurchaseData";//获取 领用和采购数据
    /*临期 过期*/
    public static final String WARN_FAMILY_ARTICLE = "deviceStorageItems/getWarnItemList";//获取临期、过期物品列表
    /**
     * Both the warning list above and this status update sit under deviceStorageItems; neither has
     * a trailing "?".
     */
    public static final String OVERDUE_ITEM_CHECKED = "deviceStorageItems/overdueItemChecked";//更新状态
    public static final String ADD_FAMILY_TYPE = "deviceStorageItems/addItemType2";//物品分类添加
    public static final String DELETE_FAMILY_TYPE = "deviceStorageItems/delItemType2";//物品分类删除
    public static final String UPDATE_FAMILY_TYPE = "deviceStorageItems/updateTypeName";//物品分类改名
    //添加备注信息
    public static final String UPDATE_REMARK = "log/modifyLogRemarkById";
    public static final String MOVE_TO_DEVICE = "deviceStorageItems/updateItemInfoToDevice";
    //申请列表
    public static final String APPLY_LIST = "itemApplyRecord/applyList";
    public static final String APPROVE = "itemApplyRecord/checkApplyRecord";//审批
    public static final String APPLY_DETAIL = "itemApplyRecord/applyInfoByRecordId";//申请审批通过后的申请表详情
    public static final String APPLY = "itemApplyRecord/apply";
    public static final String ADD_PURCHASE_RECORD = "placeItemPurchaseRecord/addPurchaseRecord"; //新增采购记录
    public static final String PURCHASERECORD = "placeItemPurchaseRecord/findRecordInfoById";
    public static final String UPDATERECORD = "placeItemPurchaseRecord/updateRecord"; //通过记录id更新采购记录
    public static final String UPDATE_RECORDTIME = "placeItemPurchaseRecord/updateRecordTime"; // 更改录入时间
    public static final String UPDATE_ITEM_INFO = "placeItem/updateItemInfo";
    /**
     * UPDATE_ITEM_NUM and UPDATE_ITEM_NUM2 share the action updateItemNum but sit under
     * deviceStorageItems and placeItem, so they update through different modules.
     */
    public static final String UPDATE_ITEM_NUM = "deviceStorageItems/updateItemNum";
    public static final String ADD_NEW_ITEM = "placeItem/addNewItem";
    /**
     * Holds the same path as DEL_ITEM further down, so either name reaches placeItem/delItemById.
     */
    public static final String DELETE_ITEM = "placeItem/delItemById";
    public static final String FIND_ITEMS_BY_PAGE = "placeItem/findItemsByPage";
    public static final String FIND_ITEM_BY_KEYWORD = "placeItem/findItemsByKeyword";
    public static final String PLACEITEM_ACCREDIT = "placeItem/accredit";//为领取人添加领用权限或删除权限->根据类型
    public static final String SAVE_PER_USER_BLE = "device/allocationPermissionsManyUsersForBle";//给user 分配或删除 权限
    public static final String FIND_ITEM_BY_NAME = "placeItem/findPlaceItemByName";//查询公司所有物品名称(一次性获取!!!)
    /**
     * DELETE_ARTICLE and DELETE_ITEMS are both batch deletes, but under different modules
     * (deviceStorageItems and placeItem) with different action names.
     */
    public static final String DELETE_ARTICLE = "deviceStorageItems/deletes";//批量删除
    public static final String DELETE_PERMISSION = "deviceStorageItems/removeUserPermission";//删除用户物品权限（ps:同for ble 删除锁权限）
    public static final String DELETE_ITEMS = "placeItem/delByIds";//批量删除
    public static final String UPDATE_ITEM_NUM2 = "placeItem/updateItemNum";
    /**
     * Same value as DELETE_ITEM; changing only one of the two would leave callers of the other on
     * the old route.
     */
    public static final String DEL_ITEM = "placeItem/delItemById";
    public static final String ALLOCATED_LIST = "deviceStorageItems/allocatedList";//已分配列表

    public static final String ALLOCATED_PERMISSION = "deviceStorageItems/allotPermission";//分配权限

    public static final String FIND_FAMILY_BY_CODE = "userFamily/findFamilyInfoByCode";//根据家的code查询家信息(生成家二维码时用)
    public static final String FIND_ARTICLE = "deviceStorageItems/findByDeviceCode2";//根据锁code查询物品信息
    public static final String FIND_ARTICLE_TYPE = "deviceStorageItems/findItemTypeByDeviceCode";//根据锁code查询物品类型
    public static final String ADD_ARTICLE = "deviceStorageItems/add2";//添加物品
    public static final String SEARCH_FAMILY_ARTICLE = "deviceStorageItems/searchByItemName";// 物品按id或名字检索
    /**
     * GET_INFO_BY_ID (deviceStorageItems) and GET_ITEM_BY_ID (placeItem) both fetch item details,
     * but from separate modules.
     */
    public static final String GET_INFO_BY_ID = "deviceStorageItems/getInfoById";//获取物品详情
    public static final String ADD_ARTICLE_TYPE = "deviceStorageItems/addItemTypeByDeviceCode";//新增分类
    public static final String UPDATE_ARTICLE_TYPE = "deviceStorageItems/updateItemTypeById";//修改分类
    public static final String UPDATE_TYPE_SORTS = "deviceStorageItems/updateItemTypeForNewSorts";//为物品整理排序
    /**
     * UPDATE_ARTICLE and UPDATE_ARTICLE3 reach the separate actions update2 and update3, matching
     * the numbered add routes ADD_ARTICLE (add2) and ADD_FAMILY_ARTICLE (add3).
     */
    public static final String UPDATE_ARTICLE = "deviceStorageItems/update2";//更新物品
    public static final String UPDATE_ARTICLE3 = "deviceStorageItems/update3";//更新物品
    public static final String UPDATE_ITEM_PERMISSION_BY_PLACECODE = "deviceStorageItems/updateItemPermissionByPlaceCode";//删除家成员更新物品权限
    public static final String DELETE_ARTICLE_TYPE = "deviceStorageItems/delItemTypeByIds";//删除物品分类
    public static final String FIND_ARTICLE_LOC = "deviceStorageItems/findItemLocationByDeviceCode";//获取物品位置
    public static final String GET_ITEM_BY_LOCATION_ID = "deviceStorageItems/getItemsByLocationId";//获取指定位置的物品
    public static final String ADD_ARTICLE_LOC = "deviceStorageItems/addItemLocationByDeviceCode";//整理位置(添加)
    public static final String UPDATE_ARTICLE_LOC = "deviceStorageItems/updateItemLocationById";//更改物品位置
    public static final String DELETE_ARTICLE_LOC = "deviceStorageItems/delItemLocationByIds";//批量删除物品位置

    public static final String GET_ITEM_BY_ID = "placeItem/getItemInfoById";//获取物品详情


    /**
     * Part of the group of deviceStorageItems routes that look items up by place code, type id or
     * location rather than by lock code.
     */
    public static final String GET_ITEM_BY_PLACE_CODE = "deviceStorageItems/getItemsByPlaceCode";//(查询当前登录用户所有权限物品)/(更换位置名扫码// 位置)
    public static final String GET_ITEM_BY_TYPE = "deviceStorageItems/getItemListByTypeId";//根据分类id查找物品
    public static final String ADD_FAMILY_ARTICLE = "deviceStorageItems/add3";//添加物品3
    public static final String GET_LOCATION_ARTICLE_LIST = "deviceStorageItems/findByDeviceLocation";//拿锁扫码,根据位置名称查找物品
    public static final String GET_FAMILY_TYPE_LIST = "deviceStorageItems/itemTypeListByPlaceCode";//查询类型
    /**
     * ADD_TYPE_LIST and the other itemType routes below are a separate module from the
     * deviceStorageItems type routes such as ADD_ARTICLE_TYPE.
     */
    public static final String ADD_TYPE_LIST = "itemType/addTypeByPlace";//新增类型
    public static final String GET_FAMILY = "userFamily/findFamilyByUserId";//查询用户的家
    public static final String SAVE_FAMILY = "userFamily/saveFamily";//保存家
    public static final String UPDATE_FAMILY = "userFamily/updateFamily";//更新家
    public static final String FIND_FAMILY_MEMBER = "userFamily/findUsersFamilyByFamilyCode";//查询家成员
    public static final String SAVE_FAMILY_MEMBER = "userFamily/saveUserUsersFamily";//保存家成员
    public static final String GET_QRCODE = "userFamily/getQRCode";//获取家二维码
    /**
     * Family routes share the userFamily module with UPDATE_SCENCE_USER_NAME and
     * REMOVE_FAMILY_MEMBER defined earlier in the class.
     */
    public static final String DELETE_FAMILY = "userFamily/deleteFamilyByFamilyCode";//删除掉家的code，用户与位置的授权全部删除，添加锁默认位置拟为修改
    public static final String UPDATE_PLACE_LOGO = "userFamily/updatePlaceLogo";//更新图标
    public static final String UPDATE_ITEM_PERMISSION = "deviceStorageItems/updateItemPermission";//(用户修改物品权限,此处用来处理领取人权限)
    public static final String GET_TYPE_LIST = "itemType/getTypeList";//物品分类获取
    public static final String UPDATE_TYPE_LIST = "itemType/updateType";//修改物品分类名称
    public static final String DEL_TYPE_LIST = "itemType/delType";//删除物品类型
    /**
     * Pairs with GET_AUTHORIZEDLOG under the same device module; neither has a trailing "?".
     */
    public static final String DEL_AUTHORIZEDLOG = "device/delAuthorizedLog";//删除用户授权记录

}
