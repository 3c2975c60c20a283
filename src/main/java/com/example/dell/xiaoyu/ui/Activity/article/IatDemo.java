/*
 * Drives a hold-to-talk voice screen: pressing the button starts cloud speech recognition in
 * Mandarin, and the partial and final JSON results are gathered by their "sn" key. The joined
 * sentence is posted to the analyseSentence endpoint. Depending on its sType, the reply shows a
 * stored item with its reminder time, shows an item taken out with its remaining count, or fills
 * the article list; the storage, take-out and single-match outcomes are also spoken by the
 * synthesizer. Tapping a listed article opens its detail screen, and an update there re-runs the
 * keyword search and marks the screen as needing a refresh for its caller. The requestType field
 * links each request to the shared ArticleSearchCallback, and the Bluetooth heartbeat is switched
 * on around each request while a device is connected.
 */
package com.example.dell.xiaoyu.ui.Activity.article;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.Article;
import com.example.dell.xiaoyu.bean.ArticleList;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.SearchListBean;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextCleaner;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleConnectionManager;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.adapter.ArticleAdapter2;
import com.example.dell.xiaoyu.ui.other.AppState;
import com.example.dell.xiaoyu.ui.other.LoadingDialog;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IatDemo extends BaseActivity implements ArticleAdapter2.ArticleClickListener, BleConnectionManager.OfflineListener {

    private final static String TAG = IatDemo.class.getSimpleName();
    @BindView(R.id.iat_begin_speak_ll)
    LinearLayout iatBeginSpeakLl;
    @BindView(R.id.iat_speaking_ll)
    LinearLayout iatSpeakingLl;
    @BindView(R.id.iat_btn)
    Button iatBtn;
    @BindView(R.id.iat_voice_speaking)
    ImageView iatVoiceSpeaking;
    @BindView(R.id.iat_voice_speaking_btn)
    Button iatVoiceSpeakingBtn;
    @BindView(R.id.iat_name_text)
    EditText iatNameText;
    @BindView(R.id.iat_date_text)
    EditText iatDateText;
    @BindView(R.id.iat_num_text)
    EditText iatNumText;
    @BindView(R.id.ll_remind)
    LinearLayout llRemind;
    @BindView(R.id.ll_get)
    LinearLayout llGet;
    @BindView(R.id.iat_article_rv)
    RecyclerView iatArticleRv;
    @BindView(R.id.iat_name_text2)
    EditText iatNameText2;
    @BindView(R.id.iat_num_text2)
    EditText iatNumText2;
    /**
     * Kind of request in flight: 2 for sentence analysis, 3 for keyword search.
     * ArticleSearchCallback reads it when the reply arrives, not when the request is sent, so a
     * reply is handled by the branch of whichever request was started last.
     */
    private int requestType;
    private ArticleAdapter2 adapter;
    /**
     * Backs the adapter. onItemClick3 indexes into its data, so it must hold the same list the
     * adapter shows.
     */
    private ArticleList articleList = new ArticleList();
    private AnimationDrawable voiceAnim, voiceBtnAnim;
    private SpeechRecognizer recognizer;
    /**
     * Cleared on each press and appended only when resultType is "plain". handleRecognizerResult
     * builds its own local buffer of the same name instead.
     */
    private StringBuffer resultBuffer = new StringBuffer();
    /**
     * Recognition segments keyed by their "sn" value. The LinkedHashMap keeps first-insertion
     * order, so joining the values rebuilds the sentence in arrival order, and a repeated sn
     * replaces its text in place.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private String engineType = SpeechConstant.TYPE_CLOUD;
    private String resultType = "json";
    /**
     * Set after a successful analysis or a reported detail update. Both exit paths turn it into
     * RESULT_OK for the caller.
     */
    private boolean needRefresh;
    private SpeechSynthesizer synthesizer;
    /**
     * Item content from the last take-out or list reply; onActivityResult searches with it again.
     */
    private String lastContent;
    private String deviceCode;
    private String placeLocationId;
    private String placeCode;
    private int tId;
    private BleGattProfile bluetoothHelper;
    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_iat;
    }

    @Override
    protected void releaseData() {
        if (bluetoothHelper != null) {
            bluetoothHelper.setOfflineListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of RESULT_OK with hasUpdate set triggers a reload. The request code is not
        // checked, so any such result does.
        if (resultCode == RESULT_OK && data != null) {
            boolean hasUpdate = data.getBooleanExtra("hasUpdate", false);
            if (hasUpdate) {
                needRefresh = true;
                // Repeats the last search. For example, after an article reached from a list reply
                // for "keys" changes, "keys" is searched again and the adapter gets the new list.
                searchItem(lastContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel ends any active recognition session before the engine is released.
        if (null != recognizer) {
            recognizer.cancel();
            recognizer.destroy();
        }
        if (null != synthesizer) {
            // Speech in progress is stopped before the synthesizer is released.
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    /**
     * Back is consumed here; it finishes the screen and reports a refresh if one is needed. Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iat_btn, R.id.article_add_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.article_add_back:
                // Same exit as the hardware back key in onKeyDown.
                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        bluetoothHelper = BleGattProfile.getInstance(this);
        bluetoothHelper.setOfflineListener(this);
        // The speech utility must be created with the app id before createRecognizer and
        // createSynthesizer below.
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + getString(R.string.app_id));
        //设置sdk日志
        Setting.setShowLog(false);
        // Missing extras fall back to "" for deviceCode and placeCode, 0 for tId and "0" for
        // placeLocationId. These values are sent unchanged as request parameters.
        deviceCode = getIntent().getStringExtra("deviceCode");
        if (deviceCode == null) {
            deviceCode = "";
        }
        placeCode = getIntent().getStringExtra("placeCode");
        if (placeCode == null) {
            placeCode = "";
        }
        tId = getIntent().getIntExtra("tId", 0);
        placeLocationId = getIntent().getStringExtra("placeLocationId");
        if (placeLocationId == null) {
            placeLocationId = "0";
        }
        //语音转化类别初始化
        recognizer = SpeechRecognizer.createRecognizer(IatDemo.this, initListener);
        synthesizer = SpeechSynthesizer.createSynthesizer(IatDemo.this, synthInitListener);
        // Parameters are applied right after creation, before any startListening or startSpeaking
        // call.
        configureRecognizer();
        configureSynthesizer();

        // Hold-to-talk. The listener returns true for every event, so it consumes the whole
        // gesture itself.
        iatBtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press wipes the previous reply's fields and both result stores, so
                        // segments from the last utterance are not joined into the new one.
                        iatSpeakingLl.setVisibility(View.VISIBLE);
                        iatBeginSpeakLl.setVisibility(View.GONE);
                        iatNameText.setText(null);
                        iatDateText.setText(null);
                        iatNumText.setText(null);

                        iatNameText2.setText(null);
                        iatNumText2.setText(null);

                        resultBuffer.setLength(0);
                        resultMap.clear();
                        recognizeCode = recognizer.startListening(recognizerListener);
                        // Both backgrounds must be AnimationDrawable resources, or these casts
                        // throw.
                        voiceAnim = (AnimationDrawable) iatVoiceSpeaking.getBackground();
                        voiceAnim.start();
                        voiceBtnAnim = (AnimationDrawable) iatVoiceSpeakingBtn.getBackground();
                        voiceBtnAnim.start();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int cnt = 0;
                        if (event.getY() < 0) {
                            cnt = -1;
                        } else if (event.getY() == 0) {
                            cnt = 0;
                        } else {
                            cnt = 1;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Y is relative to the button, so a negative value means the finger was
                        // released above its top edge. In that case the session is cancelled,
                        // discarding its result, before stopListening runs.
                        if (event.getY() < 0) {
                            ToastUtil.showToast(IatDemo.this, "取消发送");
                            recognizer.cancel();
                        }
                        voiceAnim.stop();
                        voiceBtnAnim.stop();
                        // Ends recording; any pending result arrives through recognizerListener.
                        recognizer.stopListening();
                        iatSpeakingLl.setVisibility(View.GONE);
                        iatBeginSpeakLl.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
        loadingDialog = new LoadingDialog(IatDemo.this, "加载中...");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        iatArticleRv.setLayoutManager(layoutManager);
        // The adapter is given articleList's current data and this activity as its click listener.
        adapter = new ArticleAdapter2(this, articleList.getData(), this,null);
        iatArticleRv.setAdapter(adapter);

    }

    /**
     * Return value of the latest startListening call.
     */
    int recognizeCode = 0;//语音录入返回码
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Only a failed engine start is reported, showing the SDK error code.
            if (code != ErrorCode.SUCCESS) {
                ToastUtil.showToast(IatDemo.this, "初始化失败，错误码：" + code);
            }
        }
    };

    private InitListener synthInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    public void configureRecognizer() {
        // Passing null to PARAMS clears every parameter set earlier, so the settings below start
        // from defaults.
        recognizer.setParameter(SpeechConstant.PARAMS, null);

        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);

        recognizer.setParameter(SpeechConstant.RESULT_TYPE, resultType);

        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        // Front-end silence limit in milliseconds: if no speech starts within 4000 ms, recording
        // ends.
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "2500");

        // 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    public void configureSynthesizer() {
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置使用云端引擎
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置获取合成音频
        synthesizer.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
        // 设置发音人
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        // 设置语速
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        // 设置音调
        synthesizer.setParameter(SpeechConstant.PITCH, "50");
        // 设置音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "50");
    }


    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            handleRecognizerResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            ToastUtil.showToast(IatDemo.this, error.getPlainDescription(true));
        }

    };
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Partial results are only stored; the sentence is analysed once, when isLast arrives.
            String results = result.getResultString();
            if (isLast) {
                voiceAnim.stop();
                recognizer.stopListening();

                iatSpeakingLl.setVisibility(View.GONE);
                iatBeginSpeakLl.setVisibility(View.VISIBLE);

                // For "json" the final segment is added to resultMap and the joined text is
                // analysed. For "plain" the text only goes into resultBuffer.
                if (resultType.equals("json")) {
                    handleRecognizerResult(result);
                }else if(resultType.equals("plain")){
                    resultBuffer.append(result.getResultString());
                }
            } else if (resultType.equals("json")) {
                try {
                    // Example: parts with sn 1 and 2 are stored here, and the final part with sn 3
                    // is added in handleRecognizerResult, so the values join in the order 1, 2, 3.
                    // A part that is not valid JSON is skipped.
                    resultMap.put(new JSONObject(results).optString("sn"), TextCleaner.clean(results));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            ToastUtil.showToast(IatDemo.this, error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int v, byte[] data) {
        }
    };

    private void searchItem(String content) {
        // The heartbeat is enabled only while a device is connected, and both callback paths
        // disable it again.
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        requestType = 3;
        String path = "deviceStorageItems/findItemByDeviceCodeAndContent";
        // NetField.TESTSERVICES is a format string into which the endpoint path is inserted.
        String url = String.format(NetField.TESTSERVICES, path);
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", deviceCode);
        map.put("content", content);
        map.put("placeCode", placeCode);
        // Search uses OkHttpUtils.get() and analysis uses OkHttpUtils.post(); both send the same loginToken header.
        OkHttpUtils.get().params(map).addHeader("loginToken", token).url(url).build().execute(new ArticleSearchCallback());
    }

    private void analyseSentence(String word) {
        if (AppState.bleConnected) {
            bluetoothHelper.enableHeartbeat();
        }
        // Marks the reply as an analysis, so failures are spoken rather than shown as toasts.
        requestType = 2;
        String path = "deviceStorageItems/analyseSentence";
        String url = String.format(NetField.TESTSERVICES, path);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("deviceCode", deviceCode);
        map.put("sentence", word);
        map.put("placeCode", placeCode);
        map.put("placeLocationId", placeLocationId);
        // tId is sent as its decimal string, e.g. "0" when the extra was missing.
        map.put("tId", String.valueOf(tId));
        OkHttpUtils.post().params(map).addHeader("loginToken", token).url(url).build().execute(new ArticleSearchCallback());
    }

    private SynthesizerListener synthListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        // 合成进度
        @Override
        public void onBufferProgress(
                int progress, int beginPos, int endPos, String info) {
        }

        // 播放进度
        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Only a synthesis failure is reported; a normal completion passes a null error.
            if (error != null) {
                ToastUtil.showToast(IatDemo.this, error.getMessage());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    public void onOffline(String msg) {
        // Shows the forced-logout dialog, then resets and drops the Bluetooth helper instance.
        AccountUtils.showForceLogoutDialog(IatDemo.this, msg);
        bluetoothHelper.reset();
        bluetoothHelper.clearInstance();
    }

    /**
     * One callback type serves both requests. It branches on requestType and, on success, on
     * retCode and the reply's sType.
     */
    private class ArticleSearchCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            // The loading dialog and the heartbeat are closed on failure as well, mirroring
            // onResponse.
            loadingDialog.cancel();
            if (requestType == 2) {
                // A failed analysis asks the user aloud to speak again, while a failed search
                // shows a toast.
                synthesizer.startSpeaking("请再说一遍", synthListener);
            } else {
                Toast.makeText(IatDemo.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.cancel();
            if (AppState.bleConnected) {
                bluetoothHelper.disableHeartbeat();
            }
            // Any missing key, wrong type or null data object throws into the catch below. That
            // catch only prints the stack trace and leaves the screen as it was.
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.getString("message");
                int code = jsonObject.getInt("retCode");
                // data may be missing, so object is null for a non-200 reply without data; the
                // message branch below does not read it.
                JSONObject object = jsonObject.optJSONObject("data");
                if (code == 200) {
                    if (requestType == 1) {
                        needRefresh = true;
                    } else if (requestType == 2) {
                        needRefresh = true;
                        // sType 1 is a storage reply, 2 a take-out reply and 3 a list of matching
                        // items. Any other value changes nothing but needRefresh.
                        int sType = object.getInt("sType");
                        if (sType == 1) {
                            iatNameText.setText(object.getString("coreItem"));
                            iatDateText.setText(object.getString("reminderTime"));
                            iatNumText.setText(object.getString("itemNum"));
                            llRemind.setVisibility(View.VISIBLE);
                            llGet.setVisibility(View.GONE);
                            iatArticleRv.setVisibility(View.GONE);
                            // An empty reminder time skips the time phrase. For example, coreItem
                            // "keys" with reminderTime "" speaks "keys保存成功", while "8:00" appends
                            // "提醒时间8:00".
                            if (iatDateText.length() == 0) {
                                String speakMsg = iatNameText.getText().toString() + "保存成功";
                                synthesizer.startSpeaking(speakMsg, synthListener);
                            } else {
                                String speakMsg = iatNameText.getText().toString() + "保存成功,提醒时间" + iatDateText.getText().toString();
                                synthesizer.startSpeaking(speakMsg, synthListener);
                            }
                            ToastUtil.showToast(IatDemo.this, "存储成功");
                        } else if (sType == 2) {

                            // Kept so a later detail update can repeat this search.
                            lastContent = object.getString("content");
                            iatNameText2.setText(lastContent);
                            iatNumText2.setText(object.getString("num"));
                            llRemind.setVisibility(View.GONE);
                            llGet.setVisibility(View.VISIBLE);
                            iatArticleRv.setVisibility(View.GONE);
                            String speakMsg = iatNameText2.getText().toString() + "取出成功,剩余数量"
                                    + iatNumText2.getText().toString();
                            synthesizer.startSpeaking(speakMsg, synthListener);
                            ToastUtil.showToast(IatDemo.this, "取出成功");
                        } else if (sType == 3) {
                            lastContent = object.getString("content");
                            // Replaces articleList with a new object rather than refilling it, and
                            // the adapter is handed its new list.
                            articleList = JsonUtils.fromJson(object.toString(), ArticleList.class);
                            adapter.setData(articleList.getData());
                            llRemind.setVisibility(View.GONE);
                            llGet.setVisibility(View.GONE);
                            iatArticleRv.setVisibility(View.VISIBLE);
                            // Only a single match with a known location is read aloud, as content
                            // followed by "在" and the location. Several matches are only listed.
                            if (articleList.getData().size() == 1) {
                                String locationContent = articleList.getData().get(0).getLocationContent();
                                String content = articleList.getData().get(0).getContent();
                                if (locationContent != null) {
                                    String speakMsg = content + "在" + locationContent;
                                    synthesizer.startSpeaking(speakMsg, synthListener);
                                }
                            }
                        }
                    } else if (requestType == 3) {
                        SearchListBean bean = JsonUtils.fromJson(response, SearchListBean.class);
                        List<Article> list = bean.getData().getItemList();
                        // This branch refills the existing articleList. The cast needs the parsed
                        // list to be an ArrayList.
                        articleList.setData((ArrayList<Article>) list);
                        adapter.setData(articleList.getData());
                    }

                } else if (500103 == code) {
                    // retCode 500103 forces a logout using the reply's offlineTime. Here the
                    // helper is released rather than reset as in onOffline.
                    String offlineTime = object.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(IatDemo.this, offlineTime);
                    if (bluetoothHelper != null) {
                        bluetoothHelper.release();
                        bluetoothHelper.clearInstance();
                    }
                } else {
                    // Other codes pass the server message to the user: spoken for an analysis, as
                    // a toast for a search.
                    if (requestType == 2) {
                        synthesizer.startSpeaking(message, synthListener);
                    } else {
                        Toast.makeText(IatDemo.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void handleRecognizerResult(RecognizerResult result) {
        // The stored text is TextCleaner's output, but sn is parsed from the raw result. If
        // parsing fails, sn stays null and the text is stored under a null key.
        String text = TextCleaner.clean(result.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);

        // This local buffer shadows the field and joins every stored segment in resultMap order.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        // An empty joined text makes the synthesizer ask the user to repeat instead of sending an
        // analysis request.
        if (TextUtils.isEmpty(resultBuffer.toString())) {
            synthesizer.startSpeaking("请再说一遍", synthListener);
        } else {
            analyseSentence(resultBuffer.toString());
        }
    }

    @Override
    public void onItemClick3(int position) {
        // Position must index articleList's data, the list the adapter was last given. Request
        // code 1 brings the result back to onActivityResult.
        Intent intent = new Intent(IatDemo.this, ArticleDetailAC.class);
        intent.putExtra("article", articleList.getData().get(position));
        intent.putExtra("store", 1);
        intent.putExtra("master", 1);
        startActivityForResult(intent, 1);
    }
}
