package com.example.dell.xiaoyu.bean;

/**
 * Grantor entry of a lock's data (LockData.listDeviceEquipmentGrantor); nothing reads its fields.
 */
public class LockListDeviceEquipmentGrantor {
}
