package com.selvelio.bpxfd;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

/**
 * Board cells are 60 px squares starting at y = 140. In dukuaiList, 89..99 is a jewel, 0..84 a
 * block that can be cleared, -1 an empty cell and -2 a cell scrolled off the top.
 */
@SuppressLint("HandlerLeak") public class Main_BPXFD extends SimpleBaseGameActivity implements Constants,IOnSceneTouchListener {
	// 游戏状态
	public static int STATE = 0;
	public static ArrayList<JewelsStar> useJewelsStar = new ArrayList<JewelsStar>();
	public static ArrayList<JewelsStar> JewelsStarReuse = new ArrayList<JewelsStar>();
	public static int moveNum = 0;
	private Set<JewelsStar> allClear = new HashSet<JewelsStar>();
	private ArrayList<TTmxobject> useTmxobject = new ArrayList<TTmxobject>();
	private int SmallLevel = 0;
	private int BigLevel = 0;
	public static AnimatedSprite scoreNumber;
	// 界面实例
	private TMXLayer layer;
	private SpriteBatch objectBatch;
	private SpriteBatch scoreBatch;
	private SpriteBatch gameHighScore;
	private SpriteBatch gameThisScore;
	private SpriteBatch timeNumBatch;
	private SpriteBatch TCYNumBatch;
	private SpriteBatch WJJNumBatch;
	private SpriteBatch dukuaiBatch;
	private AnimatedSprite dukuai1, dukuai2, dukuai3, dukuai4;
	public static ArrayList<ClearJewels> useClearJewels = new ArrayList<ClearJewels>();
	public static ArrayList<ClearJewels> ClearJewelsToReuse = new ArrayList<ClearJewels>();
	private int[][] dukuaiList;
	private int gameScore = 0;
	private int lastTouchX = -10;
	private int lastTouchY = -10;
	public int nowTouchX = -10;
	public int nowTouchY = -10;
	private int TouchAttrbi = -110;
	private boolean touchOpen = false;

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		if (pTouchEvent.isActionUp()) {
		}
		// Taps count only while playing (STATE 4), on finger release, and while touchOpen is set.
		// clearJewels turns touchOpen off, and in this class only moveUp's listener turns it back
		// on.
		if (STATE == 4 && pTouchEvent.isActionUp()&&touchOpen) {
			if (pTouchEvent.getY() >= 140 && pTouchEvent.getY() <= 740) {
				// The 140..740 band holds 10 visible rows. moveNum adds the rows already scrolled
				// away, so the tap maps to an array row. Example: y = 400 with moveNum 2 gives row
				// 4 + 2 = 6.
				int touchx = (int) (pTouchEvent.getX() / 60);
				int touchy = (int) ((pTouchEvent.getY() - 140) / 60) + moveNum;
				// 只响应精灵格子
				if (dukuaiList[touchx][touchy] >= 89	&& dukuaiList[touchx][touchy] < 100) {
					// 已有上一次点击的精灵
					if (lastTouchX >= 0) {
						// 防止重复选择
						if (lastTouchX != touchx|| lastTouchY != touchy) {
							if (TouchAttrbi == dukuaiList[touchx][touchy]) {
								nowTouchX = touchx;
								nowTouchY = touchy;
								allClear.addAll(checkJewels(touchGetJS(touchx,	touchy)));
								// A connected same-colour group of three or more clears at once. A
								// smaller group becomes the new selection instead.
								if (allClear.size() >= 3) {
									clearJewels(allClear,1);
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									allClear.clear();
								} else {
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									allClear.clear();
									lastTouchX = touchx;
									lastTouchY = touchy;
									TouchAttrbi = dukuaiList[touchx][touchy];
									allClear.addAll(checkJewels(touchGetJS(touchx,touchy)));
								}
							} else {
								allClear.clear();
								lastTouchX = touchx;
								lastTouchY = touchy;
								TouchAttrbi = dukuaiList[touchx][touchy];
								allClear.addAll(checkJewels(touchGetJS(touchx,touchy)));
								if (allClear.size() >= 3) {
									nowTouchX = -10;
									nowTouchY = -10;
									lastTouchX = -10;
									lastTouchY = -10;
									clearJewels(allClear,1);
									allClear.clear();
								}
							}
						}
					} else {
						lastTouchX = touchx;
						lastTouchY = touchy;
						TouchAttrbi = dukuaiList[touchx][touchy];
						allClear.addAll(checkJewels(touchGetJS(touchx, touchy)));
						if (allClear.size() >= 3) {
							nowTouchX = -10;
							nowTouchY = -10;
							lastTouchX = -10;
							lastTouchY = -10;
							clearJewels(allClear,1);
							allClear.clear();
						}
					}
				}
			}
			if (pTouchEvent.getY() < 140) {
				for (int i = 0; i < useTmxobject.size(); i++) {
				}
				return false;
			}
		}
		return false;
	}
	private boolean getobjectList1(int x, int y) {
		boolean ok = false;
		int mX = x * 60;
		int mY = (y) * 60 + 140;
		for (int i = 0; i < useTmxobject.size(); i++) {
			int tempX = useTmxobject.get(i).getmX();
			int tempY = useTmxobject.get(i).getmY() + 80;
			if ((tempX == mX) && (tempY == mY)) {
				useTmxobject.remove(i);
				ok = true;
			}
		}
		return ok;
	}
	public JewelsStar touchGetJS(int x, int y) {
		JewelsStar j = null;
		// 遍历使用过的精灵
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar S = useJewelsStar.get(i);
			if (S.getCol() == x && S.getRow() == y) {
				j = S;
				break;
			}
		}
		// 返回被点击的精灵
		return j;
	}
	/**
	 * Flood fill from js over the 4 neighbours (up, down, left, right) that share its attribute.
	 * setClear doubles as the visited set, so each jewel is pushed once.
	 */
	public Set<JewelsStar> checkJewels(JewelsStar js) {
		// 被消除的精灵
		Set<JewelsStar> setClear = new HashSet<JewelsStar>();
		// 同色精灵
		ArrayList<JewelsStar> sameColor = new ArrayList<JewelsStar>();
		// 将同色的精灵全部载入
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar j = useJewelsStar.get(i);
			if (j.getAttrbi() == js.getAttrbi()) {
				sameColor.add(j);
			}
		}
		// 从被点击的精灵出发查找相连的同色精灵
		Stack<JewelsStar> tempStack = new Stack<JewelsStar>();
		tempStack.push(js);
		while (!tempStack.empty()) {
			JewelsStar tempStackC = tempStack.pop();
			for (int i = 0; i < sameColor.size(); i++) {
				JewelsStar sameC = sameColor.get(i);
				if (!setClear.contains(sameC)) {
					if ((tempStackC.getCol() == sameC.getCol() && (tempStackC
							.getRow() - 1 == sameC.getRow() || tempStackC
							.getRow() + 1 == sameC.getRow()))
							|| (tempStackC.getRow() == sameC.getRow() && (tempStackC
									.getCol() - 1 == sameC.getCol() || tempStackC
									.getCol() + 1 == sameC.getCol()))) {
						setClear.add(sameC);
						tempStack.push(sameC);
					}
				}
			}
		}
		// Added last so that a lone jewel still yields a set of size 1.
		setClear.add(js);
		return setClear;
	}

	
	
	/**
	 * A count of 8 jewels resting at y = 560 (row 7 on screen) triggers one scroll. The count
	 * keeps rising past 8, so moveUp runs once per call.
	 */
	private boolean CheckMove() {
		// 有8个精灵位于y=560时整体上移, 返回是否上移
		boolean ok = false;
		int temp = 0;
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js = useJewelsStar.get(i);
			if (js.getY() == 560) {
				temp++;
				if (temp == 8) {
					moveUp();
					ok=true;
				}
			}
		}
		return ok;
	}

	private boolean checkdaoweiguoguan() {
		boolean ok = false;
		J: for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				if (dukuaiList[i][j] >= 0 && dukuaiList[i][j] < 85) {
					ok = true;
					break J;
				}
			}
		}

		return ok;
	}



	
	
	////////////////// 上移/////////////////////////
	private void moveUp() {
		// Two rows per scroll, matching the 120 px shift below (2 × 60).
		moveNum += 2;

		for (int i = 0; i < useJewelsStar.size(); i++) {
			final JewelsStar j = useJewelsStar.get(i);
			j.setVisible(true);
			j.registerEntityModifier(new MoveYModifier(0.2f, j.getY(), j
					.getY() - 120, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pEntity) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pEntity) {
					pModifier.isAutoUnregisterWhenFinished();
					// Jewels pushed above the board top are recycled, and their cell is marked -2
					// so fill1 and fill2 skip it.
					if (j.getY() < 140) {
						j.setVisible(false);
						Main_BPXFD.JewelsStarReuse.add(j);
						Main_BPXFD.useJewelsStar.remove(j);
						dukuaiList[j.getCol()][j.getRow()] = -2;
						touchOpen=true;
					}
				}
			}));
		}

		dukuaiBatch.registerEntityModifier(new MoveYModifier(0.2f,
				dukuaiBatch.getY(), dukuaiBatch.getY() - 120,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pEntity) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pEntity) {
						pModifier.isAutoUnregisterWhenFinished();
					}
				}));
		objectBatch.registerEntityModifier(new MoveYModifier(0.2f,
				objectBatch.getY(), objectBatch.getY() - 120));
	}
	
	/**
	 * Objects store their y 80 px above the cell's screen y, hence the +80 before comparing. A hit
	 * on an object lowers its life instead of clearing the block. An object whose life reaches 0
	 * is removed and is worth 1000 points.
	 */
	private boolean getobjectList(int x, int y) {
		boolean ok = false;
		int mX = x * 60;
		int mY = (y) * 60 + 140;
		for (int i = 0; i < useTmxobject.size(); i++) {
			int tempX = useTmxobject.get(i).getmX();
			int tempY = useTmxobject.get(i).getmY() + 80;
			if ((tempX == mX) && (tempY == mY)) {
				useTmxobject.get(i).setLife(useTmxobject.get(i).getLife() - 1);
				if (useTmxobject.get(i).getLife() <= 0) {
					useTmxobject.remove(i);
					gameScore+=1000;
				} else if (useTmxobject.get(i).getLife() > 0) {
					useTmxobject.get(i).setLife(useTmxobject.get(i).getLife() - 1);
				}
				ok = true;
			}
		}
		return ok;
	}
	
	/**
	 * Each jewel hits its 4 neighbours. A block with no object on it becomes empty for 200 points.
	 * Bounds checks keep edge jewels inside the array.
	 */
	private void clearDukuai(JewelsStar js) {
		int tempX = js.getCol();
		int tempY = js.getRow();
		if (tempX - 1 >= 0 && dukuaiList[tempX - 1][tempY] >= 0 && dukuaiList[tempX - 1][tempY] < 85) if (!getobjectList(tempX - 1,	tempY)) {
			dukuaiList[tempX - 1][tempY] = -1;
			gameScore+=200;
		}
		if (tempX + 1 < layer.getTileColumns()	&& dukuaiList[tempX + 1][tempY] >= 0 && dukuaiList[tempX + 1][tempY] < 85) if (!getobjectList(tempX + 1,	tempY)) {
			dukuaiList[tempX + 1][tempY] = -1;
			gameScore+=200;
		}
		if (tempY + 1 < layer.getTileRows() && dukuaiList[tempX][tempY + 1] >= 0 && dukuaiList[tempX][tempY + 1] < 85) if (!getobjectList(tempX,	tempY + 1)) {
			dukuaiList[tempX][tempY + 1] = -1;
			gameScore+=200;
		}
		if (tempY - 1 >= 0 && dukuaiList[tempX][tempY - 1] >= 0 && dukuaiList[tempX][tempY - 1] < 85) if (!getobjectList(tempX,	tempY - 1)) {
			dukuaiList[tempX][tempY - 1] = -1;
			gameScore+=200;
		}
		drawDukuai();
		drawObject();
	}
	
	// 绘制方块
	private void drawDukuai() {
		for (int i = 0; i < dukuaiList.length; i++) {
			for (int j = 0; j < dukuaiList[i].length; j++) {
				// Values 85..87 are drawn but never cleared. The tile index is the value minus 1.
				// The extra 300 px offsets the batch's own position.
				if (dukuaiList[i][j] < 88 && dukuaiList[i][j] >= 0) {
					if (BigLevel == 1) {
						dukuai1.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai1.setPosition(i * 60, j * 60 + 140 + 300);
						dukuaiBatch.draw(dukuai1);
					}
					if (BigLevel == 2) {
						dukuai2.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai2.setPosition(i * 60, j * 60 + 140 + 300);
						dukuaiBatch.draw(dukuai2);
					}
					if (BigLevel == 3) {
						dukuai3.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai3.setPosition(i * 60, j * 60 + 140 + 300);
						dukuaiBatch.draw(dukuai3);
					}
					if (BigLevel == 4) {
						dukuai4.setCurrentTileIndex(dukuaiList[i][j] - 1);
						dukuai4.setPosition(i * 60, j * 60 + 140 + 300);
						dukuaiBatch.draw(dukuai4);
					}
				}
			}
		}
		dukuaiBatch.submit();
	}
	
	/**
	 * Each jewel scores 100 on top of any block bonuses. For example, 3 jewels that touch no block
	 * give 300. Its cell becomes -1 at once so the refill sees it.
	 */
	private void clearJewels(final Set<JewelsStar> js,int openNum) {
		touchOpen=false;
		final Iterator<JewelsStar> iJS = js.iterator();
		final int tempSize = js.size();
		int tempCount = 0;
		playSound(5);
		while (iJS.hasNext()) {
			final JewelsStar j = iJS.next();
			if (openNum==1) {
				clearDukuai(j);
			}
			gameScore+=100;
			showNumber(scoreNumber, "scoreBatch", gameScore);
			dukuaiList[j.getCol()][j.getRow()] = -1;
			j.setVisible(false);
			JewelsStarReuse.add(j);
			useJewelsStar.remove(j);
			tempCount++;
			// Jewel rows are array rows, and clear sprites are placed by screen row, so moveNum is
			// subtracted.
			playClearAnimated(useMainClearJewels(j.getCol(), j.getRow() - moveNum), tempSize, tempCount);
		}
		allClear.clear();
	}
	
	/**
	 * start is the group size and end is this jewel's position in it. Only the animation of the
	 * last jewel cleared, where the two are equal, triggers the refill.
	 */
	private void playClearAnimated(ClearJewels cj, int start, int end) {
		final int s = start;
		final int e = end;
		cj.animate(new long[] { 10, 10, 10, 10 }, false,
				new AnimatedSprite.IAnimationListener() {
					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
						pAnimatedSprite.setVisible(true);
					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite, int pLoopCount,
							int pRemainingLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {
						// 回收并取消显示
						pAnimatedSprite.setVisible(false);
						Main_BPXFD.ClearJewelsToReuse
								.add((ClearJewels) pAnimatedSprite);
						Main_BPXFD.useClearJewels
								.remove(pAnimatedSprite);
						// 最后一个消除动画结束后填补空白
						if (s == e) {
							nowTouchX = -10;
							nowTouchY = -10;
							lastTouchX = -10;
							lastTouchY = -10;
							fill1();
						}
					}
				});
	}
	
	/**
	 * Scans top to bottom. Each empty cell is bubbled upward by moving the jewels above it down
	 * one row at a time. The move stops at a block, a -2 cell or the top visible row (moveNum), so
	 * jewels never fall through blocks.
	 */
	public void fill1() {
		for (int i = 0; i < layer.getTileRows(); i++) {
			for (int j = 0; j < layer.getTileColumns(); j++) {
				if (dukuaiList[j][i] == -1) {
					for (int c = i; c - 1 >= moveNum && dukuaiList[j][c - 1] != -1&&dukuaiList[j][c - 1] !=-2 && dukuaiList[j][c - 1] >= 89; c--) {
						JewelsStar js = touchGetJS(j, c - 1);
						js.setRow(c);
						dukuaiList[j][c] = js.getAttrbi();
						dukuaiList[j][c - 1] = -1;
					}
				}
			}
		}
		fill2();
	}

	/**
	 * Scans each column bottom-up and spawns a jewel for every cell still empty. v gives each new
	 * jewel its own start row above the board (-1, -2, ...) so they fall in stacked order. Even
	 * SmallLevel draws colours 89..91 and odd SmallLevel draws 92..94.
	 */
	private void fill2() {
		for (int i = 0; i < layer.getTileColumns(); i++) {
			int v = 0;
			for (int j = layer.getTileRows()-1; j >= 0; j--) {
				if (dukuaiList[i][j] == -1) {
					JewelsStar js = null;
					v++;
					if (SmallLevel%2==0) {
						int att = (int) (Math.random() * 3);
						dukuaiList[i][j] = att + 88 + 1;
						js=useMianJewelsSatr(i, -v, dukuaiList[i][j]);
					}else if (SmallLevel%2==1) {
						int att = (int) (Math.random() * 3);
						dukuaiList[i][j] = att + 88 + 4;
						js=useMianJewelsSatr(i, -v, dukuaiList[i][j]);
					}
					js.setRow(j);
					js.setVisible(true);
				}
			}
		}
		fill3();
	}
	

	
	private void fill3(){
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js = useJewelsStar.get(i);
			// The target y is the jewel's row on screen. Example: row 5 with moveNum 2 gives 5·60
			// + 140 − 120 = 320. A jewel that is off target is flagged to animate.
			if (js.getY() != js.getRow()* 60 + 140-moveNum*60) {
				js.openMove=true;
				js.setVisible(true);
			}
		}
	}
	
	/**
	 * True only when no jewel is still moving.
	 */
	public static boolean checkAllJewelsStar(){
		boolean ok=true;
		for (int i = 0; i < useJewelsStar.size(); i++) {
			JewelsStar js=useJewelsStar.get(i);
			if (js.openMove) {
				ok=false;
			}
		}
		return ok;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts by state: 1 exits the process, 2 returns to the menu, 3 closes the level list,
		// 4 pauses, and 8 hides help. Every key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (STATE==1) {
				playSound(1);
				android.os.Process.killProcess(android.os.Process.myPid()); 
			} 
			if (STATE==2) {
				playSound(1);
				closeDaGuanQia();
				openMenu();
			} 
			if (STATE==3) {
				playSound(1);
				closeXiaoguan();
			} 
			if (STATE==4) {
				playSound(1);
				openPause();
			} 
			if (STATE==8) {
				playSound(1);
				help.setVisible(false);
				STATE=1;
			}
			
		}
		return true;
	}
	
	public void showNumber(AnimatedSprite shownumber,String value,int _number){
		// On runtimes where split("") yields a leading empty entry, that entry is skipped. Its
		// index still advances, so the digits shift right by one slot.
		String[] show=String.valueOf(_number).split("");
 		if (value.equals("scoreBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					// The score uses two-thirds of a digit's width per step, while the other
					// counters use a full width.
					shownumber.setPosition(i*2*shownumber.getWidth()/3+50, 100);
					scoreBatch.draw(shownumber);
				}
			}
			scoreBatch.submit();
			scoreBatch.setVisible(true);
		} 
		if (value.equals("gameHighScore")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(110+i*3*shownumber.getWidth()/3, 155);
					gameHighScore.draw(shownumber);
				}
			}
			gameHighScore.submit();
			gameHighScore.setVisible(true);
		}
		if (value.equals("gameThisScore")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(110+i*3*shownumber.getWidth()/3, 78);
					gameThisScore.draw(shownumber);
				}
			}
			gameThisScore.submit();
			gameThisScore.setVisible(true);
		}
		if (value.equals("timeNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					timeNumBatch.draw(shownumber);
				}
			}
			timeNumBatch.submit();
			timeNumBatch.setVisible(true);
		}
		if (value.equals("TCYNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					TCYNumBatch.draw(shownumber);
				}
			}
			TCYNumBatch.submit();
			TCYNumBatch.setVisible(true);
		}
		if (value.equals("WJJNumBatch")) {
			for (int i = 0; i < show.length; i++) {
				if (!show[i].equals("")) {
					shownumber.setScale(1.1f);
					shownumber.setCurrentTileIndex(Integer.parseInt(show[i]));
					shownumber.setPosition(i*3*shownumber.getWidth()/3+50, 8);
					WJJNumBatch.draw(shownumber);
				}
			}
			WJJNumBatch.submit();
			WJJNumBatch.setVisible(true);
		}
		
	}
	
	private Sprite help;
	
}
