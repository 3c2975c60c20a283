/*
 * Drives a Bluetooth LE colour light through the shared BleGattProfile. It builds command frames,
 * parses the device's replies and reports outcomes through ResultListener. The constructor
 * installs the data and error listeners and registers a WIFIReceiver for Bluetooth state changes
 * and the "ble_connect" broadcasts; unregister() undoes that registration. A reply holds two
 * command bytes, a two-byte big-endian length and then the payload. Replies 0x01 0x04 and 0x01
 * 0x05 run the session-key handshake, and replies 0x0a 0x0b and 0x0a 0x0c answer sendColorCommand
 * and requestState. Sending a command broadcasts "time_task" with cancel "0", and a reply or a
 * failure broadcasts it with cancel "1".
 */
package com.example.dell.xiaoyu.ui.Activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.dell.xiaoyu.bean.ColorLightState;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.BleGattProfile;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.CommandFrame;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.CompleteListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.DataListener;
import com.example.dell.xiaoyu.ui.Activity.bluetooth.callback.ProgressListener;
import com.example.dell.xiaoyu.ui.other.HexUtils;
import com.example.dell.xiaoyu.ui.other.WIFIReceiver;

public class LightController {
    private String className=LightController.class.getSimpleName();
    private BleGattProfile bluetoothManager;
    private WIFIReceiver wifiReceiver;
    private Context context;
    private LightController.ResultListener resultListener;
    private String password;
    public LightController(Context context , LightController.ResultListener resultListener){
        this.context=context;
        this.resultListener=resultListener;
        init();
    }
    private void init(){
        bluetoothManager=BleGattProfile.getInstance(context);
        registerCallbacks();
        // The receiver is built on the same manager instance that this class sends through.
        wifiReceiver=new WIFIReceiver(bluetoothManager,"");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("ble_connect");
        filter.addAction("ble_connect_ok");
        // Registered on the given context; pair it with unregister().
        context.registerReceiver(wifiReceiver, filter);
    }
    private void registerCallbacks() {
        //蓝牙接收到数据回调函数
        bluetoothManager.setDataListener(new DataListener() {
            @Override
            public void onData(byte[] var) {
                // A packet needs at least the two command bytes and the two length bytes.
                if(var==null||var.length<4){
                    return;
                }
                byte[] v=new byte[]{var[2],var[3]};
                String l=HexUtils.bytesToHexString(v);
                // The length is read as big-endian: bytes 0x00 0x08 give "0008", which is 8. The
                // largest value is 65535.
                int lenint=Integer.parseInt(l,16);
                // A declared length longer than the received payload drops the packet; bytes past
                // the declared length are ignored.
                if(lenint>var.length-4){
                    return;
                }
                String len=""+lenint;
                byte[] data=new byte[lenint];
                for(int i=0;i<lenint;i++){
                    data[i]=var[i+4];
                }
                if(var[0]==0x0a&&var[1]==0x0b){
                    broadcastCancel("1");
                    // Success is reported only when the first payload byte is 0x01; any other
                    // acknowledgement only sends the cancel broadcast.
                    if(lenint>0&&data[0]==0x01){
                        resultListener.onResult(new LightController.CommandResult("0b","设置成功",null));
                    }
                }else if(var[0]==0x0a&&var[1]==0x0c){
                    broadcastCancel("1");
                    // The state reply needs the same 8 bytes that sendColorCommand writes.
                    if(lenint<8){
                        return;
                    }
                    ColorLightState state=new ColorLightState();
                    // The high bit 0x80 marks single mode and the low bits give effect 0 to 3; any
                    // other byte leaves ColorLightState's defaults for effect and single.
                    if(data[0]==0x00){
                        state.setEffect(0);
                        state.setSingle(false);
                    }else if(data[0]==0x01){
                        state.setEffect(1);
                        state.setSingle(false);
                    }else if(data[0]==0x02){
                        state.setEffect(2);
                        state.setSingle(false);
                    }else if(data[0]==0x03){
                        state.setEffect(3);
                        state.setSingle(false);
                    }else if(data[0]==(byte)0x80){
                        state.setEffect(0);
                        state.setSingle(true);
                    }else if(data[0]==(byte)0x81){
                        state.setEffect(1);
                        state.setSingle(true);
                    }else if(data[0]==(byte)0x82){
                        state.setEffect(2);
                        state.setSingle(true);
                    }else if(data[0]==(byte)0x83){
                        state.setEffect(3);
                        state.setSingle(true);
                    }
                    // Masking with 0xff gives colours from 0 to 255 rather than negative bytes, so
                    // 0xC8 becomes 200, not -56. Speed, result and enable are passed as signed
                    // bytes, and data[6] is not read.
                    state.setG(0xff&data[1]);
                    state.setR(0xff&data[2]);
                    state.setB(0xff&data[3]);
                    state.setSpeed(data[4]);
                    state.setResult(data[5]);
                    state.setEnable(data[7]);
                    resultListener.onResult(new LightController.CommandResult("0c",null,state));
                }
                else if(var[0]==0x01&&var[1]==0x04){
                    // A 16-byte payload is hex-encoded into 32 characters and sent back unchanged.
                    // It is kept in password so the 0x05 reply can install it.
                    if(lenint==0x10){
                        password= HexUtils.bytesToHexString(data);
                        bluetoothManager.sendHexCommand(password);
                    }else{
                        resultListener.onResult(new LightController.CommandResult(null,"验证失败",null));
                    }
                }else if(var[0]==0x01&&var[1]==0x05){
                    // On confirmation, the echoed value becomes the session key and
                    // "ble_connect_ok" is broadcast, an action the registered WIFIReceiver also
                    // listens for.
                    if(lenint>0&&data[0]==0x01){
                        bluetoothManager.setSessionKey(password);
                        broadcastCancel("1");
                        Intent intent=new Intent("ble_connect_ok");
                        context.sendBroadcast(intent);
                    }
                    // lenint==0 is tested first, so data[0] is never read from an empty payload;
                    // the session key is then cleared.
                    if(lenint==0||data[0]!=0x01)
                    {
                        bluetoothManager.setSessionKey("");
                        resultListener.onResult(new LightController.CommandResult(null,"验证失败",null));
                    }
                }
            }
        });
        //数据发送失败的回调函数
        bluetoothManager.setErrorListener( new CompleteListener() {
            @Override
            public void onComplete() {

                // A send failure reported by the manager becomes a message-only result and also
                // stops the timer.
                resultListener.onResult(new LightController.CommandResult(null,"发送数据失败",null));
                broadcastCancel("1");
            }
        });

    }
    /**
     * mode comes back as the result byte of the state reply; effect is 0 to 3; singleMode
     * sets the 0x80 flag. An effect outside 0 to 3 leaves byte 0 as 0x00.
     */
    public void sendColorCommand(int mode, int red, int green, int blue, int effect, int speed, boolean singleMode){
        // Broadcasts cancel "0" before the write; the matching reply later broadcasts cancel "1".
        broadcastCancel("0");
        String blueHex=String.format("%02X",blue);
        String greenHex=String.format("%02X",green);
        String redHex=String.format("%02X",red);
        // Example: effect 2 gives 0x82 in single mode and 0x02 otherwise.
        int effectByte=0;
        if(effect==0){
            if(singleMode){
                effectByte=0x80;
            }else{
                effectByte=0x00;
            }
        }else if(effect==1){
            if(singleMode){
                effectByte=0x81;
            }else{
                effectByte=0x01;
            }
        }else if(effect==2){
            if(singleMode){
                effectByte=0x82;
            }else{
                effectByte=0x02;
            }
        }else if(effect==3){
            if(singleMode){
                effectByte=0x83;
            }else{
                effectByte=0x03;
            }
        }
        // The payload order is effect byte, G, R, B, speed, mode, then two zero
        // bytes, matching the 8 bytes parsed from the 0x0c reply. The %02X round trip keeps only
        // values that fit in two hex digits; for example, 300 gives "12C" and parses back
        // unchanged.
        int[] data={effectByte,Integer.parseInt(greenHex,16),Integer.parseInt(redHex,16),Integer.parseInt(blueHex,16),speed,mode,0x00,0x00};
        // Command 0x0a 0x0b with a length byte of 8, which matches the 8-element data array.
        CommandFrame frame = new CommandFrame((byte) 0x0a, (byte) 0x0b, (byte) 0x08, data);
        frame.encode();
        // onProgress turns a write error into a failure result; onFinish does nothing, because
        // success comes only from the 0x0b reply.
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onProgress(int var) {
                String msg;
                msg = "write data fail";
                msg += var;
                resultListener.onResult(new LightController.CommandResult(null,"写入数据失败",null));
            }
            @Override
            public void onFinish() {
            }
        });
    }
    public void unregister(){
        context.unregisterReceiver(wifiReceiver);
    }
    public void requestState() {
        broadcastCancel("0");
        // An empty payload, so the frame's length byte is 0x00 and the device answers with a 0x0a
        // 0x0c reply.
        int data[]={};
        CommandFrame frame = new CommandFrame((byte) 0x0a, (byte) 0x0c, (byte)0x00, data);
        frame.encode();
        bluetoothManager.sendCommand(frame.encode(), new ProgressListener() {
            @Override
            public void onProgress(int var) {
                String msg;
                msg = "write data fail";
                msg += var;
                resultListener.onResult(new LightController.CommandResult(null,"写入数据失败",null));
            }
            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * Broadcasts the "time_task" action with the extra "cancel" set to s; this class passes "0"
     * when sending and "1" on a reply or failure.
     */
    private void broadcastCancel(String s){
        Intent intent=new Intent("time_task");
        intent.putExtra("cancel",s);
        context.sendBroadcast(intent);
    }
    public interface ResultListener {
        public void onResult(LightController.CommandResult result);
    }
    /**
     * code is "0b" or "0c" for device replies and null for failures; message carries the text, and
     * state is set only for "0c".
     */
    public static class CommandResult {
        private String code;
        private String message;
        private ColorLightState state;
        public CommandResult(String code, String message, ColorLightState state) {
            this.code = code;
            this.message = message;
            this.state = state;
        }
        public String getCode() {
            return code;
        }
        public ColorLightState getState() {
            return state;
        }
        public String getMessage() {
            return message;
        }
    }
}
