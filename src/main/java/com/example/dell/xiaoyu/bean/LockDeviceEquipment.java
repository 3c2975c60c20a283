/*
 * Carries the settings and status record of a lock device as flat, mutable fields: identity and
 * model strings, fingerprint counts, firmware details, registration and issue data, wake and rest
 * schedule values, auto-lock configuration, and power, volume and battery readings. Statuses,
 * periods and modes are plain int codes, and every time is an unparsed String, so the class
 * neither validates ranges nor converts formats. Each field has a getter and setter that read or
 * replace it directly, except the location id, whose accessor pair uses two different names.
 */
package com.example.dell.xiaoyu.bean;

/**
 * Not Serializable, unlike LocationInfoBean and FingerPringCloud. It cannot be written to a Java
 * object stream as is, nor be part of a serialized object graph.
 */
public class LockDeviceEquipment {

    /**
     * The string identity fields stay null until set; none are trimmed or checked for emptiness.
     */
    private String company_code;
    private String default_owner;
    private String device_code;
    private String device_model;
    private String device_name;
    private String fingerprint_module;
    /**
     * fingerprint_num and fingerprint_total_num are independent ints. No bound between them is
     * enforced, so a count above the total is stored as given.
     */
    private int fingerprint_num;
    private int fingerprint_total_num;
    private String firmware_type;
    /**
     * firmware_upgrade_status is an int code, while firmware_version and firmware_version_detail
     * are strings. Nothing keeps the three consistent with one another.
     */
    private int firmware_upgrade_status;
    private String firmware_version;
    private String firmware_version_detail;
    /**
     * Unlike the long ids in FingerPringCloud, this id is an int, so values past Integer.MAX_VALUE
     * cannot be held.
     */
    private int id;
    private String img;
    /**
     * issued_in is an int and issued_time a string; the class does not derive one from the other.
     */
    private int issued_in;
    private String issued_time;
    private int item_store_permission;
    /**
     * lock_status is a String, while status, open_status and the other states are ints, so compare
     * it with equals, not ==.
     */
    private String lock_status;
    private String logo;
    private String model_name;
    private int network_signal_strength;
    /**
     * Named like notLockOverTime in FingerPringCloud, but the two are separate fields and nothing
     * here copies one into the other.
     */
    private int not_lock_over_time;
    /**
     * operational_time, reg_time and rest_time are raw strings, kept in whatever format they
     * arrived in.
     */
    private String operational_time;
    private String reg_time;
    private int reg_type;
    private String rest_time;
    private String secret;
    private int status;
    private int type;
    /**
     * wakeup_status and auto_close_lock_status are int codes that read as 0 when unset,
     * indistinguishable from an explicit 0.
     */
    private int wakeup_status;
    private int auto_close_lock_status;
    /**
     * This field is read through getPlaceLocationId but written through setDeviceLocationId.
     */
    private int deviceLocationId;
    /**
     * config_value and auto_config_value are separate ints; setting one leaves the other
     * untouched.
     */
    private int config_value;
    private int open_status;
    /**
     * wakup_period and rest_period are ints kept alongside the string wakeup_time and rest_time.
     * None of these is derived from the others.
     */
    private int wakup_period;
    private int rest_period;
    private int auto_status;
    /**
     * wait_time is stored as given, with no unit conversion or range check in this class.
     */
    private int wait_time;
    private int auto_config_value;
    private int default_status;
    /**
     * power_saving_mode, volume and electricity_ratio are unclamped ints, so out-of-range values,
     * including negatives, are kept as given.
     */
    private int power_saving_mode;
    private int volume;
    private int electricity_ratio;
    /**
     * electricity_update_time is set separately from electricity_ratio. Updating the ratio leaves
     * it unchanged, so callers must set both to keep them in step.
     */
    private String electricity_update_time;
    private String wakeup_time;

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getDefault_owner() {
        return default_owner;
    }

    public void setDefault_owner(String default_owner) {
        this.default_owner = default_owner;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getFingerprint_module() {
        return fingerprint_module;
    }

    public void setFingerprint_module(String fingerprint_module) {
        this.fingerprint_module = fingerprint_module;
    }

    public int getFingerprint_num() {
        return fingerprint_num;
    }

    public void setFingerprint_num(int fingerprint_num) {
        this.fingerprint_num = fingerprint_num;
    }

    public int getFingerprint_total_num() {
        return fingerprint_total_num;
    }

    public void setFingerprint_total_num(int fingerprint_total_num) {
        this.fingerprint_total_num = fingerprint_total_num;
    }

    public String getFirmware_type() {
        return firmware_type;
    }

    public void setFirmware_type(String firmware_type) {
        this.firmware_type = firmware_type;
    }

    public int getFirmware_upgrade_status() {
        return firmware_upgrade_status;
    }

    public void setFirmware_upgrade_status(int firmware_upgrade_status) {
        this.firmware_upgrade_status = firmware_upgrade_status;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public String getFirmware_version_detail() {
        return firmware_version_detail;
    }

    public void setFirmware_version_detail(String firmware_version_detail) {
        this.firmware_version_detail = firmware_version_detail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIssued_in() {
        return issued_in;
    }

    public void setIssued_in(int issued_in) {
        this.issued_in = issued_in;
    }

    public String getIssued_time() {
        return issued_time;
    }

    public void setIssued_time(String issued_time) {
        this.issued_time = issued_time;
    }

    public int getItem_store_permission() {
        return item_store_permission;
    }

    public void setItem_store_permission(int item_store_permission) {
        this.item_store_permission = item_store_permission;
    }

    public String getLock_status() {
        return lock_status;
    }

    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getNetwork_signal_strength() {
        return network_signal_strength;
    }

    public void setNetwork_signal_strength(int network_signal_strength) {
        this.network_signal_strength = network_signal_strength;
    }

    public int getNot_lock_over_time() {
        return not_lock_over_time;
    }

    public void setNot_lock_over_time(int not_lock_over_time) {
        this.not_lock_over_time = not_lock_over_time;
    }

    public String getOperational_time() {
        return operational_time;
    }

    public void setOperational_time(String operational_time) {
        this.operational_time = operational_time;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public int getReg_type() {
        return reg_type;
    }

    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }

    public String getRest_time() {
        return rest_time;
    }

    public void setRest_time(String rest_time) {
        this.rest_time = rest_time;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWakeup_status() {
        return wakeup_status;
    }

    public void setWakeup_status(int wakeup_status) {
        this.wakeup_status = wakeup_status;
    }

    public int getAuto_close_lock_status() {
        return auto_close_lock_status;
    }

    public void setAuto_close_lock_status(int auto_close_lock_status) {
        this.auto_close_lock_status = auto_close_lock_status;
    }

    /**
     * The getter name differs from both the field and the setter. Accessor-based mappers see a
     * read-only placeLocationId property and a write-only deviceLocationId property, while
     * field-based mappers use deviceLocationId.
     */
    public int getPlaceLocationId() {
        return deviceLocationId;
    }

    /**
     * Writes the same field that getPlaceLocationId reads. Renaming either method breaks the
     * pairing for code that relies on matching get/set names.
     */
    public void setDeviceLocationId(int deviceLocationId) {
        this.deviceLocationId = deviceLocationId;
    }

    public int getConfig_value() {
        return config_value;
    }

    public void setConfig_value(int config_value) {
        this.config_value = config_value;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getWakup_period() {
        return wakup_period;
    }

    public void setWakup_period(int wakup_period) {
        this.wakup_period = wakup_period;
    }

    public int getRest_period() {
        return rest_period;
    }

    public void setRest_period(int rest_period) {
        this.rest_period = rest_period;
    }

    public int getAuto_status() {
        return auto_status;
    }

    public void setAuto_status(int auto_status) {
        this.auto_status = auto_status;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }

    public int getAuto_config_value() {
        return auto_config_value;
    }

    public void setAuto_config_value(int auto_config_value) {
        this.auto_config_value = auto_config_value;
    }

    public int getDefault_status() {
        return default_status;
    }

    public void setDefault_status(int default_status) {
        this.default_status = default_status;
    }

    public int getPower_saving_mode() {
        return power_saving_mode;
    }

    public void setPower_saving_mode(int power_saving_mode) {
        this.power_saving_mode = power_saving_mode;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getElectricity_ratio() {
        return electricity_ratio;
    }

    public void setElectricity_ratio(int electricity_ratio) {
        this.electricity_ratio = electricity_ratio;
    }

    public String getElectricity_update_time() {
        return electricity_update_time;
    }

    public void setElectricity_update_time(String electricity_update_time) {
        this.electricity_update_time = electricity_update_time;
    }

    public String getWakeup_time() {
        return wakeup_time;
    }

    public void setWakeup_time(String wakeup_time) {
        this.wakeup_time = wakeup_time;
    }
}
