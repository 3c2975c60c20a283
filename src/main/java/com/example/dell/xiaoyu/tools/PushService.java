/*
 * Extends JPush's JCommonService unchanged, so all its behaviour comes from the base class.
 */
package com.example.dell.xiaoyu.tools;

import cn.jpush.android.service.JCommonService;

/**
 * @类名 PushService
 */

public class PushService extends JCommonService {
    public PushService() {
    }
}
