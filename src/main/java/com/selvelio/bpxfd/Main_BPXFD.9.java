package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import mm.purchasesdk.Purchase;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

@SuppressLint("HandlerLeak")
public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,IOnSceneTouchListener{
	private HUD hud;    			//创建HUD,实际的意思就是界面的概念
	public static int STATE=0;

	private Rectangle pauseRect;
	private int tempTipsState;
	private TiledSprite pauseMusic;
	private TiledSprite setMusic;
	private static boolean soundPlay =false;

	private ProgressDialog mProgressDialog;
	private Purchase purchase;
	private IAPHandler iapHandler;
	private IAPListener mListener;

	private Sprite jihuo;
	private TiledSprite jihuoOk;
	private TiledSprite jihuoNo;

	private TextureRegion jihuoTr;
	private TiledTextureRegion jihuobuttonTr;

	public void initUseInfo(){
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//判断大关卡的信息值是否有默认值，如果没有，就要生成默认值
		if(!sp.contains("biglevel")){
			// Stored as "_"-prefixed tokens, one per entry, which is the form checkValue and
			// doUpdate expect.
			String levels_config="";
			for(int i =0;i<6;i++){
				if(i==1||i==2){
					// This assignment replaces everything built so far rather than appending.
					levels_config="_1";
				}else{
					levels_config+="_0";
				}
			}
			Editor edit = sp.edit();
			edit.putString("biglevel", levels_config).commit();

		}

		if(!sp.contains("level")){
			String levels_config="";
			// Builds "_1" followed by 78 "_0", so split gives the empty element plus 79 entries.
			for(int i=0;i<80;i++){
				if(i==1){
					levels_config="_1";
				}else{
					levels_config+="_0";
				}
			}
			Editor edit = sp.edit();
			edit.putString("level", levels_config).commit();
		}

		/***********************得分的默认值********************************/

		if(!sp.contains("score")){
			String score_config="";
			for(int i=0;i<80;i++){
				// Each of the 80 entries starts as eight zeros; the leading "_" puts them at
				// indices 1 to 80.
				score_config+="_00000000";
			}
			Editor edit = sp.edit();
			edit.putString("score", score_config).commit();
		}

		/*******************************星星的默认值******************************/
		if(!sp.contains("star")){
			String answer="";
			for(int i=0;i<80;i++){
				answer+="_0";
			}
			Editor edit = sp.edit();
			edit.putString("star", answer).commit();
		}

		/*******************************通关类型的默认值******************************/
		if(!sp.contains("passtype")){
			String answer_passtype="";
			for(int i=0;i<80;i++){
				answer_passtype+="_0";
			}
			Editor edit = sp.edit();
			edit.putString("passtype", answer_passtype).commit();
		}
		/**************************************金币的默认值*******************************/
		if(!sp.contains("gold")){
			String gold="0";
			Editor edit = sp.edit();
			edit.putString("gold", gold).commit();
		}

		/**************************************道具1的默认值*******************************/
		if(!sp.contains("props1")){
			String props1="0";
			Editor edit = sp.edit();
			edit.putString("props1", props1).commit();
		}

		/**************************************道具2的默认值*******************************/
		if(!sp.contains("props2")){
			String props2="0";
			Editor edit = sp.edit();
			edit.putString("props2", props2).commit();
		}

		/**************************************道具3的默认值*******************************/
		if(!sp.contains("props3")){
			String props3="0";
			Editor edit = sp.edit();
			edit.putString("props3", props3).commit();
		}

		/**************************************道具4的默认值*******************************/
		if(!sp.contains("props4")){
			String props4="0";
			Editor edit = sp.edit();
			edit.putString("props4", props4).commit();
		}

		/**************************************道具5的默认值*******************************/
		if(!sp.contains("props5")){
			String props5="0";
			Editor edit = sp.edit();
			edit.putString("props5", props5).commit();
		}

		/**************************************声音设置默认值*******************************/
		if(!sp.contains("voices")){
			String music="1";
			Editor edit = sp.edit();
			edit.putString("voices", music).commit();
		}

		/**************************************音乐设置默认值*******************************/
		if(!sp.contains("music")){
			String music="1";
			Editor edit = sp.edit();
			edit.putString("music", music).commit();
		}

		/**************************************付费信息默认值*******************************/
		if(!sp.contains("payinfo")){
			String payinfo="0";
			Editor edit = sp.edit();
			edit.putString("payinfo", payinfo).commit();
		}

		/**************************************礼包1的默认值*******************************/
		if(!sp.contains("libao1")){
			String libao1="0";
			Editor edit = sp.edit();
			edit.putString("libao1", libao1).commit();
		}


		/**************************************相机的x坐标*******************************/
		if(!sp.contains("cameraCX")){
			// 240 and 400 are the centre of the 480x800 layout used in BuildTips.
			String cx =String.valueOf(240);
			Editor edit = sp.edit();
			edit.putString("cameraCX", cx).commit();
		}

		/**************************************相机的y坐标*******************************/
		if(!sp.contains("cameraCY")){
			String cy = String.valueOf(400);
			Editor edit = sp.edit();
			edit.putString("cameraCY", cy).commit();
		}


	}

	/**
	 * 	拿出值得方法:
	 * 	一个是 字段名称
	 * 	一个是 字段位置
	 * 	返回值是字段位置上放的值
	 *
	 * 	拿值
	 *
	 */
	public int getValue(String name,int index){
		// Returned unchanged when the key is unknown, the index is out of range or the key is
		// missing, so -1 means "no value".
		int back=-1;
		// Writes any missing defaults first, so every key it knows is present before it is read.
		initUseInfo();
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//先判断看看存在不存在
		if(sp.contains(name)){
			//看传入的名字
			if(name.equals("biglevel")){
				// Scalar keys below ignore index; only the four list keys use it.
				if(index>=0&&index<6){
					//取出字符串来
					String levels_config = sp.getString("biglevel", "");
					back=checkValue(levels_config, index);
				}else{
					System.out.println("da关字段不存在,请检查");
				}
			}else if(name.equals("level")){
				if(index>=0&&index<80){
					String levels_config = sp.getString("level", "");
					back=checkValue(levels_config, index);
				}else{
					System.out.println("小关字段不存在,请检查");
				}
			}else if(name.equals("score")){
				if(index>=0&&index<80){
					String score_config = sp.getString("score", "");
					back=checkValue(score_config, index);
				}else{
					System.out.println("最高得分字段不存在,请检查");
				}
			}else if(name.equals("star")){
				if(index>=0&&index<80){
					String answer = sp.getString("star", "");
					back=checkValue(answer, index);
				}else{
					System.out.println("star字段不存在,请检查");
				}
			}else if(name.equals("gold")){
				// Values are stored as strings, so a non-numeric value here throws
				// NumberFormatException.
				String gold = sp.getString("gold", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("props1")){
				String gold = sp.getString("props1", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("props2")){
				String gold = sp.getString("props2", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("props3")){
				String gold = sp.getString("props3", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("props4")){
				String gold = sp.getString("props4", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("props5")){
				String gold = sp.getString("props5", "");
				back=Integer.parseInt(gold);
			}else if(name.equals("voices")){
				String music = sp.getString("voices", "");
				back=Integer.parseInt(music);
			}else if(name.equals("music")){
				String music = sp.getString("music", "");
				back=Integer.parseInt(music);
			}else if(name.equals("payinfo")){
				String music = sp.getString("payinfo", "");
				back=Integer.parseInt(music);
			}else if(name.equals("cameraCX")){
				String music = sp.getString("cameraCX", "");
				back=Integer.parseInt(music);
			}else if(name.equals("cameraCY")){
				String music = sp.getString("cameraCY", "");
				back=Integer.parseInt(music);
			}else if(name.equals("libao1")){
				String music = sp.getString("libao1", "");
				back=Integer.parseInt(music);
			}
			else{
				System.out.println("字段不存在,请检查");
			}
		}else{
			System.out.println("字段不存在,请检查");
		}
		return back;
	}

	//取出字段中指定位置的值
	public int checkValue(String str,int index){
		// Lists are stored with a leading "_", so split gives an empty element 0 and the real
		// entries start at index 1. Example: "_1_0_0" gives ["", "1", "0", "0"], so index 1 is 1.
		// Index 0 parses "" and throws; an index past the end throws
		// ArrayIndexOutOfBoundsException.
		String[] split = str.split("_");
		return Integer.parseInt(split[index]);
	}

	/**
	 * 放值的方法
	 */

	public void updateValue(String name,int index,String changeValue){
		// Unlike getValue this does not create defaults, so writing a key that was never
		// initialised only prints a message.
		SharedPreferences sp=getSharedPreferences("user_info", MODE_PRIVATE);
		//判断此字段存在不存在
		if(sp.contains(name)){
			//看传入的名字
			if(name.equals("biglevel")){
				if(index>=0&&index<6){
					//取出字符串来
					String levels_config = sp.getString("biglevel", "");
					String doUpdate = doUpdate(levels_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("biglevel", doUpdate).commit();
				}else{
					System.out.println("小关卡值越界了---检查");
				}

			}else if(name.equals("level")){
				if(index>=0&&index<81){
					//取出字符串来
					String levels_config = sp.getString("level", "");
					String doUpdate = doUpdate(levels_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("level", doUpdate).commit();
				}else{
					System.out.println("小关卡值越界了---检查");
				}
			}else if(name.equals("score")){
				if(index>=0&&index<81){
					//取出字符串来
					String score_config = sp.getString("score", "");
					String doUpdate = doUpdate(score_config, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("score", doUpdate).commit();
				}else{
					System.out.println("最高得分值越界了---检查");
				}
			}else if(name.equals("star")){
				if(index>=0&&index<81){
					String star = sp.getString("star", "");
					String doUpdate = doUpdate(star, index, changeValue);
					Editor edit = sp.edit();
					edit.putString("star", doUpdate).commit();
				}else{
					System.out.println("得星值越界了---检查");
				}
			}else if(name.equals("gold")){
				Editor edit = sp.edit();
				edit.putString("gold", changeValue).commit();
			}else if(name.equals("props1")){
				Editor edit = sp.edit();
				edit.putString("props1", changeValue).commit();
			}else if(name.equals("props2")){
				Editor edit = sp.edit();
				edit.putString("props2", changeValue).commit();
			}else if(name.equals("props3")){
				Editor edit = sp.edit();
				edit.putString("props3", changeValue).commit();
			}else if(name.equals("props4")){
				Editor edit = sp.edit();
				edit.putString("props4", changeValue).commit();
			}else if(name.equals("props5")){
				Editor edit = sp.edit();
				edit.putString("props5", changeValue).commit();
			}else if(name.equals("voices")){
				Editor edit = sp.edit();
				edit.putString("voices", changeValue).commit();
			}else if(name.equals("music")){
				Editor edit = sp.edit();
				edit.putString("music", changeValue).commit();
			}else if(name.equals("payinfo")){
				Editor edit = sp.edit();
				edit.putString("payinfo", changeValue).commit();
			}else if(name.equals("cameraCX")){
				Editor edit = sp.edit();
				edit.putString("cameraCX", changeValue).commit();
			}else if(name.equals("cameraCY")){
				Editor edit = sp.edit();
				edit.putString("cameraCY", changeValue).commit();
			}else if(name.equals("libao1")){
				Editor edit = sp.edit();
				edit.putString("libao1", changeValue).commit();
			}
			else{
				System.out.println("字段不存在,请检查");
			}
		}else{
			System.out.println("字段不存在,请检查--update");
		}
	}



	/**
	 * 替换指定位置的值，重新拼接字符串（跳过开头的空段）
	 */
	public String doUpdate(String levels_config,int index,String changeValue){
		// Element 0 is the empty segment before the leading "_", so it is skipped and every kept
		// element gets its "_" back. Example: "_1_0_0" with index 2 and "1" gives "_1_1_0".
		String[] split = levels_config.split("_");
		split[index]=changeValue;
		String back="";
		for(int i =0;i<split.length;i++){
			if(i>=1){
				back+="_"+split[i];
			}
		}
		return back;
	}
	/**
	 * 暂停时停止音乐和引擎
	 */

	@Override
	public synchronized void onPauseGame() {
		super.onPauseGame();
		// soundPlay is static, so the music state is shared by every instance of this activity.
		if(soundPlay){
			playMusic(false);
		}
		mEngine.stop();
	}

	@Override
	public synchronized void onResumeGame() {
		super.onResumeGame();
		// The engine is restarted before the music resumes, the reverse of the pause order.
		mEngine.start();
		if(soundPlay){
			playMusic(soundPlay);
		}
	}

	// 專門處理關於音樂圖標切換音樂開關的對應的動作
	private void changeVoicesconfig(TiledSprite sp,String select) {
		// 首先要知道當前音樂圖標是否已經是按下狀態
		if(sp.equals(setMusic)){
			if (soundPlay) {
				// The on tile is assumed to be one index above the off tile, so each press moves
				// between the two.
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() - 1);
				soundPlay = false;
				// Index is ignored for "voices"; only the string is stored.
				updateValue("voices",1,"0");
			} else {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() + 1);
				soundPlay = true;
				updateValue("voices",1,"1");
			}
		}
		if(sp.equals(pauseMusic)){
			if (soundPlay) {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() - 1);
				soundPlay = false;
				updateValue("voices",1,"0");
			} else {
				sp.setCurrentTileIndex(sp.getCurrentTileIndex() + 1);
				soundPlay = true;
				updateValue("voices",1,"1");
			}
		}

		// 更新背景音樂的開關
		playMusic(soundPlay);
	}

	// 初始化支付
	private void initPay() {
		purchase = Purchase.getInstance();
		iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		try {
			// App info must be set before init; failures are only printed, so purchase may remain
			// uninitialised.
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 执行初始化
		try {
			purchase.init(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建基本符号：是否激活，是，否
	private void BuildTips() {
		// Centres the prompt in the 480x800 layout.
		jihuo = new Sprite((480 - jihuoTr.getWidth()) / 2,
				(800 - jihuoTr.getHeight()) / 2, jihuoTr,
				this.getVertexBufferObjectManager());
		jihuo.setVisible(false);
		this.hud.attachChild(jihuo);

		// Each button gets its own copy of the region so the two can show different tiles.
		jihuoOk = new TiledSprite(20,jihuo.getY()+200,jihuobuttonTr.deepCopy(),
				this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// 10001 is the state set by tips, so touches are ignored unless the prompt is
				// showing.
				if (STATE==10001) {
					if(pSceneTouchEvent.isActionUp()){
						jihuoOk.setVisible(false);
						jihuoNo.setVisible(false);
						jihuo.setVisible(false);
						pauseRect.setVisible(false);
						hud.unregisterTouchArea(jihuoNo);
						hud.unregisterTouchArea(jihuoOk);
						// The previous state is restored before the order starts.
						STATE=tempTipsState;
						//购买礼包
						purchase.order(Main_BPXFD.this, "YOUR_PAY_CODE", 1, mListener);
					}
				}
				// Always consumes the touch so it does not reach anything beneath the button.
				return true;
			}
		};

		jihuoNo = new TiledSprite(220,jihuo.getY()+200,jihuobuttonTr.deepCopy(),
				this.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (STATE==10001) {
					if(pSceneTouchEvent.isActionUp()){
						jihuoOk.setVisible(false);
						jihuoNo.setVisible(false);
						jihuo.setVisible(false);
						pauseRect.setVisible(false);
						hud.unregisterTouchArea(jihuoNo);
						hud.unregisterTouchArea(jihuoOk);
						STATE=tempTipsState;
					}
				}
				return true;
			}
		};

		// Tile 0 is used for the OK button and tile 1 for the No button.
		jihuoOk.setCurrentTileIndex(0);
		jihuoOk.setVisible(false);
		jihuoNo.setVisible(false);
		jihuoNo.setCurrentTileIndex(1);

		this.hud.attachChild(jihuoNo);
		this.hud.attachChild(jihuoOk);
	}

	// 显示符号显示
	private void tips(int st) {
		// Saves the current state so either button can restore it when the prompt closes.
		tempTipsState=st; //暂停状态的暂存
		STATE=10001;
		pauseRect.setVisible(true);
		jihuoOk.setVisible(true);
		jihuoNo.setVisible(true);
		jihuo.setVisible(true);
		// BuildTips must have run and pauseRect must exist before this is called, or these fields
		// are null.
		this.hud.registerTouchArea(jihuoNo);
		this.hud.registerTouchArea(jihuoOk);
	}



	//关闭进度对话框
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			// The toast appears only when a dialog was actually showing and got dismissed.
			Toast.makeText(Main_BPXFD.this, "TradeID", Toast.LENGTH_SHORT).show();
		}
	}

	//判断是否开放的方法
	public boolean checkGame(){
		boolean check=false;

		// Only 1 counts as open; 0, -1 or any other value leaves check false.
		if(getValue("payinfo", 1)==0){
			check =false;
		}else if(getValue("payinfo", 1)==1){
			check =true;
		}
		return check;
	}

}
