/*
 * Fetches the media of a received chat message from the server over a socket and stores it in a
 * local file. It sends one framed request naming the message id, reads a 5-byte reply header, then
 * reads exactly the announced number of bytes into a new UUID-named file and points the message
 * content at that file. After a good reply it sends the same frame again with the reply code; any
 * failure sets status 1. The message is posted to the handler with what = 2 in every case.
 */
package com.selravan.kids.extra.chat;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.UUID;

import org.json.JSONObject;

class ChatMediaDownloadTask implements Runnable{
	private ChatMessage chatMessage;
	private Message message;
	private byte requestCode;
	private byte responseCode;
	public ChatMediaDownloadTask(ChatMessage chatMessage,Message message) {
		this.chatMessage=chatMessage;
		this.message=message;
		// Type 3 messages use request 0x06 and reply 0x07 and are saved to imgDir. Every other
		// type uses 0x03 and 0x05, is saved to chatDir and gets an audio duration.
		if(chatMessage.type==3){
			requestCode=0x06;
			responseCode=0x07;
		}else{
			requestCode=0x03;
			responseCode=0x05;
		}
	}
	@Override
	public void run() {
		Socket s=null;
		try{
			s=new Socket(AppState.serverHost,11647);
			s.setSoTimeout(20000);
			JSONObject json=new JSONObject().put("userkey", AppState.sessionToken).put("userid", AppState.currentUserId)
					.put("msgid", chatMessage.content);
			
			byte[] jsonData=json.toString().getBytes();
			// The length counts the request code byte plus the JSON and is written big-endian in
			// four bytes. Example: 120 bytes of JSON give 121 = 0x00000079, so the header is 00 00
			// 00 79.
			int length=jsonData.length+1;
			byte[] header=new byte[4];
			for(int i=3;i>=0;i--){
				header[Math.abs(i-3)]=(byte) (length>>i*8);
			}
			byte[] data=new byte[length+4];
			System.arraycopy(header,0,data,0,4);
			data[4]=requestCode;
			System.arraycopy(jsonData,0,data,5,jsonData.length);
			DataOutputStream dos=new DataOutputStream(s.getOutputStream());
			dos.write(data);
			byte[] result=new byte[5];
			DataInputStream dis=new DataInputStream(s.getInputStream());
			dis.read(result);
			// The reply must echo the request code. Its length field also includes that code byte,
			// which is why one is subtracted.
			if(result[4]==requestCode){
				length=((result[0]&0xff)<<24|(result[1]&0xff)<<16|(result[2]&0xff)<<8|(result[3]&0xff))-1;
				DebugLog.getInstance().info("长度："+length);
				if(length<0){
					throw new IOException("invalid length: "+length);
				}
				ByteArrayOutputStream bos=new ByteArrayOutputStream(Math.min(length,4096));
				byte[] buffer=new byte[4096];
				int offset=0;
				int count=0;
				// Reads until the announced length has arrived and never past it. An early end of
				// stream leaves offset short, and the check below then fails.
				while(offset<length&&(count=dis.read(buffer,0,Math.min(buffer.length,length-offset)))!=-1){
					bos.write(buffer,0,count);
					offset+=count;
				}
				if(offset<length){
					throw new IOException("incomplete content: "+offset+"/"+length);
				}
				byte[] content=bos.toByteArray();
				String fileName;
				if(requestCode==0x03){
					File dir=new File(StoragePaths.chatDir);
					if(!dir.exists()){
						dir.mkdirs();
					}
					fileName=StoragePaths.chatDir+"/"+UUID.randomUUID().toString();
				}else{
					File dir=new File(StoragePaths.imgDir);
					if(!dir.exists()){
						dir.mkdirs();
					}
					fileName=StoragePaths.imgDir+"/"+UUID.randomUUID().toString();
				}
				FileOutputStream fos=new FileOutputStream(fileName);
				fos.write(content);
				fos.flush();
				fos.close();
				chatMessage.content=fileName;
				chatMessage.status=2;
				if(requestCode==0x03){
					chatMessage.duration=ChatDao.getAudioDurationSeconds(fileName);
				}
				// Reuses the request frame with only the code byte changed.
				data[4]=responseCode;
				dos.write(data);
			}else{
				chatMessage.status=1;
			}
			s.close();
			s=null;
		}catch(Exception e){
			e.printStackTrace();
			chatMessage.status=1;
		}finally{
			if(s!=null){
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		message.obj=chatMessage;
		message.what=2;
		message.sendToTarget();
	}

}
