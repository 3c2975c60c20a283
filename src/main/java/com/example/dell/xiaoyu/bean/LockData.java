/*
 * Aggregates lock-related payload: a count, an admin object, the device record, grantor data held
 * both as a list and as a single object, the LockExpired and LockNotExpired lists, and two integer
 * flags. It only stores references. Getters return the same list objects that were set, so changes
 * made through them are seen by every holder.
 */
package com.example.dell.xiaoyu.bean;

import java.util.List;

public class LockData {
    /**
     * A plain count with no link to the sizes of the lists below; it is not recomputed when they
     * change.
     */
    private int amount;
    private DeviceEquipmentAdmin admin;
    private LockDeviceEquipment deviceEquipment;
    /**
     * listDeviceEquipmentGrantor and deviceEquipmentGrantor are independent fields of different
     * types. Setting one neither fills nor clears the other.
     */
    private List<LockListDeviceEquipmentGrantor> listDeviceEquipmentGrantor;
    private LockDeviceEquipmentGrantor deviceEquipmentGrantor;
    /**
     * Both lists stay null until set, so callers must check for null before iterating.
     */
    private List<LockExpired> expired;
    private List<LockNotExpired> notExpired;
    /**
     * autoLockout and master are plain ints that read as 0 when never set.
     */
    private int autoLockout;
    private int master;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public DeviceEquipmentAdmin getAdmin() {
        return admin;
    }

    public void setAdmin(DeviceEquipmentAdmin admin) {
        this.admin = admin;
    }

    public LockDeviceEquipment getDeviceEquipment() {
        return deviceEquipment;
    }

    public void setDeviceEquipment(LockDeviceEquipment deviceEquipment) {
        this.deviceEquipment = deviceEquipment;
    }

    public List<LockListDeviceEquipmentGrantor> getListDeviceEquipmentGrantor() {
        return listDeviceEquipmentGrantor;
    }

    public void setListDeviceEquipmentGrantor(List<LockListDeviceEquipmentGrantor> listDeviceEquipmentGrantor) {
        this.listDeviceEquipmentGrantor = listDeviceEquipmentGrantor;
    }

    public LockDeviceEquipmentGrantor getDeviceEquipmentGrantor() {
        return deviceEquipmentGrantor;
    }

    public void setDeviceEquipmentGrantor(LockDeviceEquipmentGrantor deviceEquipmentGrantor) {
        this.deviceEquipmentGrantor = deviceEquipmentGrantor;
    }

    public List<LockExpired> getExpired() {
        return expired;
    }

    public void setExpired(List<LockExpired> expired) {
        this.expired = expired;
    }

    public List<LockNotExpired> getNotExpired() {
        return notExpired;
    }

    public void setNotExpired(List<LockNotExpired> notExpired) {
        this.notExpired = notExpired;
    }

    public int getAutoLockout() {
        return autoLockout;
    }

    public void setAutoLockout(int autoLockout) {
        this.autoLockout = autoLockout;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }
}
