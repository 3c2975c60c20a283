/*
 * Lets a user hold a button to speak a sentence about stored items, sends the recognized text to a
 * server for analysis, and shows and speaks back what the server returns. While the button is
 * held, recognizer segments are cached in resultMap by their sn field. handleRecognizerResult
 * merges the final segment with them and posts the joined text through analyseSentence. Each
 * request sets requestType before sending, and the shared ResponseCallback branches on that field
 * to fill the add, take-out or query panel and to pick spoken or toast feedback. initView must run
 * before any touch, because it creates the recognizer, synthesizer, dialog and adapter that the
 * callbacks use.
 */
package com.example.dell.xiaoyu.ui.Activity.OfficeSupplies;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.bean.NetField;
import com.example.dell.xiaoyu.bean.PlaceItemListBean;
import com.example.dell.xiaoyu.bean.PlaceItemType;
import com.example.dell.xiaoyu.tools.AccountUtils;
import com.example.dell.xiaoyu.tools.JsonUtils;
import com.example.dell.xiaoyu.tools.TextCleaner;
import com.example.dell.xiaoyu.tools.ToastUtil;
import com.example.dell.xiaoyu.ui.Activity.BaseActivity;
import com.example.dell.xiaoyu.ui.adapter.NormalArticleAdapter;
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

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1,长按说话语音识别logo动画开启,若上滑(响应事件区域为起始按钮)取消识别,
 * 2,识别结果由若干个json组成，即分段识别，有SN字段，根据SN字段确保摆放顺序；
 */

public class IatSuppliesDemo extends BaseActivity implements NormalArticleAdapter.NormalClickListener{
    private static final String TAG = IatSuppliesDemo.class.getSimpleName();
    @BindView(R.id.iat_begin_speak_ll)
    LinearLayout iatBeginSpeakLl;//开始时的界面
    @BindView(R.id.iat_speaking_ll)
    LinearLayout iatSpeakingLl;//准备说话时，界面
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
     * Only appended to when resultType is plain. It is cleared on every new press.
     */
    private StringBuffer resultBuffer = new StringBuffer(); //识别结果
    /**
     * Keeps insertion order, not numeric sn order: segments are joined in the order their sn first
     * arrived. A repeated sn replaces the text but keeps the original position.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();//识别结果缓存Map--按sn排序

    private SpeechRecognizer recognizer;// 语音识别对象
    private SpeechSynthesizer synthesizer;//语音合成对象
    private String engineType = SpeechConstant.TYPE_CLOUD;//识别引擎类型(云端)
    /**
     * Must match the RESULT_TYPE given to the recognizer in configureRecognizer, because onResult
     * decides how to treat a segment by comparing against this string.
     */
    private String resultType = "json"; //返回结果格式 json/plain

    private LoadingDialog loadingDialog;

    /**
     * Comes from the intent extra "code" and is sent with both the query and the analysis request.
     */
    private String placeCode;//查询物品时所在的场所Code
    /**
     * Stays empty when the intent carries no "type" extra, and is then sent as an empty typeId.
     */
    private String typeId = "";//语义分析时所需的类别Id(文具/行政)

    /**
     * Holds the item name from the last take-out or query response. onActivityResult reuses it to
     * run the query again after the detail screen reports a change.
     */
    private String content;
    private NormalArticleAdapter articleAdapter;
    /**
     * Read by ResponseCallback when a response arrives, not when the request was sent, so the most
     * recent request decides how a response is handled.
     */
    private int requestType;//查询物品-3,查询语义-2,添加物品-1
    /**
     * onItemClick indexes its data by adapter position, so it must have been set by a query
     * response before any item is clicked.
     */
    private PlaceItemListBean placeItemList;
    /**
     * Set by any successful response, and turned into RESULT_OK when the screen is closed.
     */
    private boolean needRefresh;
    /**
     * Taken from the view backgrounds on each ACTION_DOWN. The release and final-result paths stop
     * them, so they rely on a press having started them.
     */
    private AnimationDrawable voiceAnimation, voiceBtnAnimation;
    int recognizeCode = 0;// 开始识别的返回值

    private InitListener recognizerInitListener , synthInitListener ;
    private RecognizerListener recognizerListener;
    private SynthesizerListener synthesizerListener;
    {
        recognizerInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                // Only a non-success code is reported; successful initialization is silent.
                if (code != ErrorCode.SUCCESS) {
                    ToastUtil.showToast(IatSuppliesDemo.this,"初始化失败，错误码：" + code);
                }
            }
        };
        synthInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
            }
        };
        new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                handleRecognizerResult(recognizerResult);
            }

            /**
             * 识别回调错误.
             */
            @Override
            public void onError(SpeechError error) {
                ToastUtil.showToast(IatSuppliesDemo.this, error.getPlainDescription(true));
            }
        };
        // One listener is shared by every startSpeaking call. Only onCompleted acts, surfacing
        // synthesis failures as a toast.
        synthesizerListener = new SynthesizerListener() {

            //合成结束时回调：
            //error不为null时表示合成失败
            @Override
            public void onCompleted(SpeechError speechError) {
                //合成失败时弹出toast
                if (speechError != null) {
                    ToastUtil.showToast(IatSuppliesDemo.this, speechError.getMessage());
                }
            }

            //会话事件回调接口：
            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            //开始播放时回调：
            @Override
            public void onSpeakBegin() {
            }

            //缓冲进度回调：
            //percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            //暂停播放时回调：
            @Override
            public void onSpeakPaused() {
            }

            //播放进度回调：
            //percent为播放进度0~100，beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置。
            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            //恢复播放回调接口：
            @Override
            public void onSpeakResumed() {
            }
        };
        // Registered on each press through startListening, so one listener serves every
        // recognition session.
        recognizerListener = new RecognizerListener() {

            /**
             * 识别回调错误.
             */
            @Override
            public void onError(SpeechError error) {

            }

            @Override
            public void onBeginOfSpeech() {
                //此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入

            }

            @Override
            public void onEndOfSpeech() {
                // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入

            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                // Intermediate segments are only cached in the map; the final result triggers the
                // request. The UI is reset here as well as on release, because
                // recognition can end on the silence timeout while the button is still held.
                if (!isLast && resultType.equals("json")) {
                    try {
                        // The segment is cached under its sn; a later segment carrying the same sn
                        // overwrites the earlier text.
                        resultMap.put(new JSONObject(result.getResultString()).optString("sn"), TextCleaner.clean(result.getResultString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The final segment is not cached here. handleRecognizerResult adds it and sends
                // the joined sentence.
                if (isLast) {
                    voiceAnimation.stop();
                    recognizer.stopListening();
                    iatSpeakingLl.setVisibility(View.GONE);
                    iatBeginSpeakLl.setVisibility(View.VISIBLE);
                    if (resultType.equals("json")) {
                        handleRecognizerResult(result);
                    } else if (resultType.equals("plain")) {
                        resultBuffer.append(result.getResultString());
                    }
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {

            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
    }

    //通用物品接口回调
    private class ResponseCallback extends com.zhy.http.okhttp.callback.StringCallback {

        /**
         * A failed analysis request makes the user hear a retry prompt, while other request types
         * show a network toast.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            loadingDialog.cancel();
            if (requestType == 2) {//语义
                synthesizer.startSpeaking("请再说一遍", synthesizerListener);
            } else {
                Toast.makeText(IatSuppliesDemo.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onResponse(String response, int id) {
            // Cancelled before parsing, so an exception thrown below cannot skip it.
            loadingDialog.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString and getInt throw when a key is missing, and the outer catch then drops
                // the whole response.
                String message = jsonObject.getString("message");
                int retCode = jsonObject.getInt("retCode");
                // optJSONObject returns null when "data" is missing or not an object, so error
                // codes still reach the message handling below.
                JSONObject data = jsonObject.optJSONObject("data");
                if (retCode == 200) {
                    if (requestType == 1) {
                        needRefresh = true;
                    } else if (requestType == 2) {     //语义识别
                        needRefresh = true;
                        // sType selects the panel: 1 shows the add panel, 2 the take-out panel,
                        // and 3 the result list.
                        int sentenceType = data.getInt("sType");
                        if (sentenceType == 1) { //添加
                            iatNameText.setText(data.getString("coreItem"));//物品名称
                            iatDateText.setText(data.getString("reminderTime"));//提醒时间
                            iatNumText.setText(data.getString("itemNum"));//数量
                            llRemind.setVisibility(View.VISIBLE);
                            llGet.setVisibility(View.GONE);
                            iatArticleRv.setVisibility(View.GONE);
                            // With an empty reminder date only the name and "保存成功" are spoken;
                            // otherwise the reminder time is appended, e.g. name "笔" and date "明天"
                            // give "笔保存成功,提醒时间明天".
                            if (iatDateText.length() == 0) {
                                synthesizer.startSpeaking(iatNameText.getText().toString() + "保存成功", synthesizerListener);
                            } else {
                                synthesizer.startSpeaking(iatNameText.getText().toString() + "保存成功,提醒时间" + iatDateText.getText().toString(), synthesizerListener);
                            }
                            ToastUtil.showToast(IatSuppliesDemo.this, "存储成功");
                        } else if (sentenceType == 2) {  //取出
                            content = data.getString("content");//语音识别的名称
                            iatNameText2.setText(content);//物品名称
                            iatNumText2.setText(data.getString("num"));//数量
                            llRemind.setVisibility(View.GONE);
                            llGet.setVisibility(View.VISIBLE);
                            iatArticleRv.setVisibility(View.GONE);
                            synthesizer.startSpeaking(iatNameText2.getText().toString() + "取出成功,剩余数量" + iatNumText2.getText().toString(), synthesizerListener);
                            ToastUtil.showToast(IatSuppliesDemo.this, "取出成功");
                        } else if (sentenceType == 3) { //查询
                            content = data.getString("content");//语音识别的名称
                            // The whole data object is serialised again and parsed as a
                            // PlaceItemListBean, so the adapter and onItemClick share the same
                            // list.
                            String jsonName = data.toString();
                            placeItemList = JsonUtils.fromJson(jsonName, PlaceItemListBean.class);
                            articleAdapter.setItems(placeItemList);
                            llRemind.setVisibility(View.GONE);
                            llGet.setVisibility(View.GONE);
                            iatArticleRv.setVisibility(View.VISIBLE);
                            // Speech is used only for a single match that has a location. Several
                            // matches, or one without a location, are shown silently.
                            if (placeItemList.getData().size() == 1) {
                                String locationName = placeItemList.getData().get(0).getLocationName();//地点
                                String name = placeItemList.getData().get(0).getName();
                                if (locationName != null) {
                                    synthesizer.startSpeaking(name + "在" + locationName, synthesizerListener);
                                }
                            }
                        }
                    } else if (requestType == 3) {
                        String jsonName = data.toString();
                        placeItemList = JsonUtils.fromJson(jsonName, PlaceItemListBean.class);
                        articleAdapter.setItems(placeItemList);
                    }
                } else if (retCode == 500103) {
                    String offlineTime = data.getString("offlineTime");
                    AccountUtils.showForceLogoutDialog(IatSuppliesDemo.this, offlineTime);
                } else {
                    // For any other code, the server message is spoken during sentence analysis
                    // and shown as a toast for other requests.
                    if (requestType == 2) {
                        synthesizer.startSpeaking(message, synthesizerListener);
                    } else {
                        Toast.makeText(IatSuppliesDemo.this, message, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                // A missing key or a null data object ends here and is only logged, so the screen
                // keeps its previous state.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen signals a change with the hasUpdate extra. The query is then repeated
        // for the last spoken name, and the caller is told to refresh.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                boolean hasUpdate = data.getBooleanExtra("hasUpdate", false);
                if (hasUpdate) {
                    needRefresh = true;
                    queryPlaceItem(content);//查询物品
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时释放连接
        if (null != recognizer) {
            // The active session is cancelled before the objects are destroyed, so no callback
            // reaches a finished activity.
            recognizer.cancel();
            recognizer.destroy();
        }
        if (null != synthesizer) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a screen that saw a successful response returns RESULT_OK, letting the caller
            // reload.
            if (needRefresh) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iat_btn, R.id.article_add_back})
    public void onViewClicked(View view) {
        // iat_btn has no case here. Its touch listener returns true for every event, so presses on
        // it never turn into clicks.
        switch (view.getId()) {
            case R.id.article_add_back:
                if (needRefresh) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iat;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // The SDK utility is created first because the recognizer and synthesizer below are built
        // on it.
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + getString(R.string.app_id));
        //关闭SDK日志
        Setting.setShowLog(false);

        placeCode = getIntent().getStringExtra("code");
        // The type extra is optional; without it typeId keeps its empty default.
        PlaceItemType placeItemType = (PlaceItemType) getIntent().getSerializableExtra("type");
        if (placeItemType != null) {
            typeId = placeItemType.getId();
        }
        //识别对象
        recognizer = SpeechRecognizer.createRecognizer(this, recognizerInitListener);
        //合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(this, synthInitListener);
        //配置识别参数
        configureRecognizer();
        //配置合成参数
        configureSynthesizer();

        iatBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Each press clears the previous output and cached segments, so text from an
                    // earlier utterance is never joined into the new sentence.
                    case MotionEvent.ACTION_DOWN:
                        //按住按钮开始语音识别
                        iatSpeakingLl.setVisibility(View.VISIBLE);
                        iatBeginSpeakLl.setVisibility(View.GONE);
                        iatNameText.setText(null);//清空显示内容
                        iatDateText.setText(null);//清空显示内容
                        iatNumText.setText(null);//清空显示内容
                        iatNameText2.setText(null);//清空显示内容
                        iatNumText2.setText(null);//清空显示内容
                        resultBuffer.setLength(0);// 清空识别结果
                        resultMap.clear();
                        recognizeCode = recognizer.startListening(recognizerListener);
                        voiceAnimation = (AnimationDrawable) iatVoiceSpeaking.getBackground();
                        voiceAnimation.start();
                        voiceBtnAnimation = (AnimationDrawable) iatVoiceSpeakingBtn.getBackground();
                        voiceBtnAnimation.start();
                        break;
                    // A release with negative Y means the finger left above the button's top edge.
                    // cancel discards the session, so no result and no request follow.
                    case MotionEvent.ACTION_UP:
                        //松开按钮结束语音识别
                        if (event.getY() < 0) { //响应范围外松开(取消语音识别)
                            ToastUtil.showToast(IatSuppliesDemo.this, "取消发送");
                            recognizer.cancel();
                        }
                        voiceAnimation.stop();
                        voiceBtnAnimation.stop();
                        // stopListening ends recording on a normal release. The final result then
                        // arrives through recognizerListener.onResult.
                        recognizer.stopListening();
                        iatSpeakingLl.setVisibility(View.GONE);
                        iatBeginSpeakLl.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int flag = 0;//默认正在识别
                        //判断按钮可是否可以操作(增加滑动操作)
                        if (event.getY() < 0) {
                            flag = -1;  //当前触摸点在控件范围外
                        } else if (event.getY() == 0) {
                            flag = 0;
                        } else {
                            flag = 1;  //当前触摸点还在控件范围之内
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the whole gesture, including the release outside the
                // button, routed to this listener.
                return true;
            }
        });


        loadingDialog = new LoadingDialog(this, "加载中...");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        iatArticleRv.setLayoutManager(layoutManager);
        // The activity receives item clicks, and overdue mode 1 is set before the adapter is
        // attached to the list.
        articleAdapter = new NormalArticleAdapter(this, this);
        articleAdapter.setOverdueMode(1);
        iatArticleRv.setAdapter(articleAdapter);
    }

    /**
     * Clearing PARAMS first drops any earlier values. The two VAD settings are the silence limits
     * before and after speech, after which the SDK stops listening without a release.
     */
    public void configureRecognizer() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        //  设置识别引擎(在线)
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        //  设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, resultType);
        //识别语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "2500");
        // 设置标点符号，0：无标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    /**
     * 配置合成参数
     */
    public void configureSynthesizer() {
        // 清空参数
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置合成引擎(在线)
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        synthesizer.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
        //设置在线合成发音人
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        //设置合成语速
        synthesizer.setParameter(SpeechConstant.SPEED, "50");
        //设置合成音调
        synthesizer.setParameter(SpeechConstant.PITCH, "50");
        //设置合成音量
        synthesizer.setParameter(SpeechConstant.VOLUME, "50");
    }

    /**
     * 查询物品接口
     */
    private void queryPlaceItem(String name) {
        // Set before sending, so ResponseCallback treats the response as a plain list query and
        // refills the adapter.
        requestType = 3;
        String url = String.format(NetField.ENTERPRISE, "placeItem/findPlaceItemByName");
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);//场所code
        params.put("name", name);//物品名称
        com.zhy.http.okhttp.builder.GetBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.params(params);
        // token, like userId below, is not declared in this class.
        builder.addHeader("loginToken", token);
        builder.url(url).build().execute(new ResponseCallback());
    }

    /**
     * 语义分析
     */
    private void analyseSentence(String sentence) {
        // Setting requestType to 2 routes the response into the sType branch and makes errors
        // spoken instead of toasted.
        requestType = 2;
        String url = String.format(NetField.ENTERPRISE, "placeItem/analyseSentence");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("placeCode", placeCode);
        params.put("typeId", typeId);
        params.put("sentence", sentence);
        com.zhy.http.okhttp.builder.PostFormBuilder builder = com.zhy.http.okhttp.OkHttpUtils.post();
        builder.params(params);
        builder.addHeader("loginToken", token);
        builder.url(url).build().execute(new ResponseCallback());
    }

    /**
     * Adds the final segment under its sn and joins every cached text in map order. For example,
     * segments "我要" then "笔" produce "我要笔". An empty join is answered with a spoken retry prompt
     * and no request. If parsing fails, sn stays null and the text is stored under a null key.
     */
    private void handleRecognizerResult(RecognizerResult recognizerResult) {
        String text = TextCleaner.clean(recognizerResult.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, text);
        StringBuffer buffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            buffer.append(resultMap.get(key));
        }
        if (TextUtils.isEmpty(buffer.toString())) {//语音识别描述内容为空
            synthesizer.startSpeaking("请再说一遍", synthesizerListener);
        } else {
            analyseSentence(buffer.toString());

        }
    }

    @Override
    public void onItemClick(int pos) {
        // The tapped item goes to the detail screen. onActivityResult does not check the request
        // code, so any RESULT_OK with hasUpdate triggers a new query.
        Intent intent = new Intent(IatSuppliesDemo.this, OfficeSuppliesDetailAC.class); //详情页
        intent.putExtra("article", (Serializable) placeItemList.getData().get(pos));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onOverdueClick(int pos) {
        //暂无该模式
    }

    @Override
    protected void releaseData() {

    }
}
