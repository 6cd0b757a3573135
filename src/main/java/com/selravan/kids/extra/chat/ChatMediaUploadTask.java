/*
 * Sends a recorded clip to the server for the message's terminal and sets the message status from
 * the reply. The frame holds a 4-byte length, code 0x04, a 4-byte JSON length, the JSON and then
 * the whole file. A reply whose fifth byte is 0x04 gives status 2 and a duration; any other reply
 * or an exception gives status 1. The message is posted to the handler with what = 1 in every
 * case.
 */
package com.selravan.kids.extra.chat;

import android.os.Message;

import com.selravan.kids.extra.AppState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

import org.json.JSONObject;

class ChatMediaUploadTask implements Runnable{

	private ChatMessage chatMessage;
	private Message message;
	public ChatMediaUploadTask(ChatMessage chatMessage,Message message) {
		this.message=message;
		this.chatMessage=chatMessage;
	}
	private void upload(){
		Socket s=null;
		try{
			s=new Socket(AppState.serverHost,11647);
			s.setSoTimeout(20000);
			JSONObject json=new JSONObject().put("userkey", AppState.sessionToken).put("userid", AppState.currentUserId)
					.put("terminalid", chatMessage.toId).put("time", chatMessage.time);
			byte[] jsonData=json.toString().getBytes();
			File media=new File(chatMessage.content);
			int fileSize=(int) media.length();
			// The length counts everything after its own four bytes: the code byte, the 4-byte
			// JSON length, the JSON and the file. Example: 60 bytes of JSON and a 2000-byte file
			// give 2065, so 2069 bytes are sent in all.
			int length=jsonData.length+5+fileSize;
			byte[] lengthData=new byte[4];
			byte[] calculateData=new byte[4];
			byte[] mediaData=new byte[fileSize];
			for(int i=3;i>=0;i--){
				lengthData[Math.abs(i-3)]=(byte) (length>>i*8);
			}
			for(int i=3;i>=0;i--){
				calculateData[Math.abs(i-3)]=(byte) (jsonData.length>>i*8);
			}
			FileInputStream fis=new FileInputStream(media);
			fis.read(mediaData);
			fis.close();
			// Only the header and JSON go into this array; the file bytes are written right after
			// it.
			byte[] data=new byte[4+jsonData.length+4+1];
			System.arraycopy(lengthData,0,data,0,4);
			data[4]=0x04;
			System.arraycopy(calculateData,0,data,5,4);
			System.arraycopy(jsonData,0,data,9,jsonData.length);
			DataOutputStream dos=new DataOutputStream(s.getOutputStream());
			dos.write(data);
			dos.write(mediaData);
			byte[] result=new byte[5];
			DataInputStream dis=new DataInputStream(s.getInputStream());
			dis.read(result);
			s.close();
			s=null;
			if(result[4]==0x04){
				chatMessage.status=2;
				chatMessage.duration=ChatDao.getAudioDurationSeconds(chatMessage.content);
			}else{
				chatMessage.status=1;
			}
			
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
		message.what=1;
		message.sendToTarget();
	}
	@Override
	public void run() {
		upload();
	}

}
