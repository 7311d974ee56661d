/*
 * Game loop run on the GL thread. Each frame draws a wood background while MyResources loads. Once
 * loading is done, it builds the card textures, buttons and main menu once, then draws the menu,
 * the game or the finished overlay according to gameHandler's mode. A tap reaches it through
 * click, which stores the coordinates and sets enablePicking. The next frame renders every
 * tappable item in a flat pick colour, reads back the red value under the tap, clears, and draws
 * the visible frame. Pair matching and game end run in tween key callbacks.
 */
package biz.midevel.findpairs;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.View;
import android.widget.ProgressBar;

import biz.midevel.findpairs.gui.Rect;
import biz.midevel.findpairs.gui.Texture;
import biz.midevel.findpairs.screens.MainMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sumoTween.KeyFloat;
import sumoTween.Tweener;
import sumoTween.easing.Cubic;
import sumoTween.events.KeyEvent;

class GameRenderer implements GLSurfaceView.Renderer {

	public GameRenderer(boolean useTranslucentBackground, Context ctx) {
		mTranslucentBackground = useTranslucentBackground;
		this.context = ctx;
		// Sounds are prepared as soon as the renderer is built, before any GL resources exist.
		snd.initSounds(context);
	}
	
	/**
	 * Static so that activities such as MoreActivity can change the mode without a reference to
	 * the renderer.
	 */
	public static GameHandler gameHandler = new GameHandler();
	public static int currentFPS = 0;

	boolean inited = false;
	/**
	 * Stays 0 while resources load, and the loading background is drawn each such frame. It
	 * becomes 1 after the one-time setup.
	 */
	int initmode = 0;
	Rect bgRect;
	Rect buttonCancelRect;
	Tweener buttonCancelRectTween = new Tweener(new Cubic());
	
	ArrayList<Card> cards;
	ArrayList<Texture> cardTextures = new ArrayList<Texture>();
	
	/**
	 * The most recently matched pair. drawCards draws these two last, after clearing depth, so
	 * their spin and zoom show above the other cards.
	 */
	Card flyAwayCardA = null;
	Card flyAwayCardB = null;
	
	
	private int framecounter = 0;
	private long lastFPStime = 0;
	Rect finishedRect; 
	Rect rectFinishedHome;
	Rect rectFinishedReplay;
	
    private boolean enablePicking = true;
	/**
	 * Coordinates of the pending tap; drawBG sets them back to -1 once the menu has consumed a
	 * pick.
	 */
	public static int clickX = -1;
	public static int clickY = -1;	
	public static int clickPick = -1;
	/**
	 * Up to two face-up cards of the current turn; A is filled first.
	 */
	Card openedCardA = null;
	Card openedCardB = null;
	
	private boolean gameStarted = false;

	Context context;
	
	Sounds snd = new Sounds();
	
	int timeused = 0;
	
	float oldTest = -1;
	
	/**
	 * Deals a new deck: it shuffles ids 0..getMaxCards()-1 and takes the first getNumCards()/2,
	 * adds two Cards per id, and shuffles again. For example, 12 cards use 6 ids and produce 12
	 * cards.
	 */
	void startGame(GL10 g) {
		gameStarted= true;
		flyAwayCardA =null;
		flyAwayCardB =null;
		openedCardA = null;
		openedCardB = null;
		cards = new ArrayList<Card>();
		
		
		ArrayList<Integer> allcards = new ArrayList<Integer>();
		
		for(int i=0;i<gameHandler.getSettings().getMaxCards();i++) {
			allcards.add(i);
		}
		
		Collections.shuffle(allcards, new Random(System.nanoTime()));
		
		int randomCard;
		for(int i=0;i<gameHandler.getSettings().getNumCards()/2;i++) {
			randomCard = allcards.get(i);

			cards.add(new Card(randomCard));
			cards.add(new Card(randomCard));
		}
		
		Collections.shuffle(cards, new Random(System.nanoTime()));
		
		for(int i=0;i<cards.size();i++) {
			cards.get(i).cardBack = new Rect(g, -1, -1);
			cards.get(i).cardBack.tex = Card.texBackside;
			// Card i gets colour index i*8, and drawGame divides the read-back value by 8. For
			// example, card 3 gets 24, and 24/8 = 3 matches its pickID.
			cards.get(i).cardBack.pickColR = My2D.getColorIndex(i*8);
			cards.get(i).cardBack.pickID = i;
		}
		
		
		
		for(Card c: cards) {
			c.cardFront = new Rect(g, -1, -1);
			// Karte_1.png is stored at index 0, so a card with id n shows file n+1.
			c.cardFront.tex = cardTextures.get(c.frontside);
		}
		
		Settings s = gameHandler.getSettings();
		

		
		int cur = 0;
		float flyInStart;
		// Slot index cur = x + y*width; with width 4, the card at x=1, y=2 is cur 9. The grid's
		// width*height must not exceed cards.size().
		for(int x=0;x<s.arrayWidths[Settings.cardArray];x++) {
			for(int y=0;y<s.arrayHeights[Settings.cardArray];y++) {
				cur = x + y*s.arrayWidths[Settings.cardArray];
				// Cards take off one after another, 0.15 time units apart, so card 9 starts at
				// 1.35.
				flyInStart = cur*0.15f;
				
				// Each call draws a new random x between -103.5 and 57.5 at y 161. The card sits
				// near those until flyInStart.
				cards.get(cur).x.add(0, 57.5f + (float)Math.random()*-7*Card.cardSize);
				cards.get(cur).y.add(0, 161);
				cards.get(cur).x.add(flyInStart, 57.5f + (float)Math.random()*-7*Card.cardSize);
				cards.get(cur).y.add(flyInStart, 161);
				
				// Keeps the back facing up during the flight.
				cards.get(cur).cardBack.rot.add(0, 0);
				cards.get(cur).cardBack.rot.add(flyInStart+0.5f, 0);
			
				// The card arrives 0.5 after take-off at the slot centre ((x+0.5)*23,
				// (y+0.75)*23); for x=1, y=2 that is (34.5, 63.25).
				cards.get(cur).x.add(flyInStart+0.5f, (x+0.5f)*(Card.cardSize));
				cards.get(cur).y.add(flyInStart+0.5f, ((y+0.75f)*Card.cardSize));				
			}
		}
		
	}
	
	public void onDrawFrame(GL10 g) {
		My2D.clear(g);
		
		// draw the background while the resources are still loading
		if(initmode == 0){
			MyResources.load(g, context);
			
			// Fits the 768-high background into the view: nh = 600, and posy = -(168/2) = -84
			// centres it vertically.
			float scale = 0.78125f;
			int nh = (int)(768*scale); 
			int posy = 0-((768-nh)/2);
			bgRect = new Rect(g,My2D.vwidth,nh);
			bgRect.tex = MyResources.getTexture(MyResources.texWood);									
			bgRect.setPos(0, posy);			
			bgRect.hasAlpha = false;
			
			My2D.beginMode2D(g);
			
			g.glLoadIdentity();
			bgRect.draw(g);
			
			My2D.endMode2D(g);
		}
		
		
		if(MyResources.load(g, context)) {
			
			// One-time setup after loading, guarded by inited.
			if(!inited) {
				initmode++;
				inited = true;
				gameHandler.mainMenu = new MainMenu();
				
				
				Card.texBackside = MyResources.getTexture(MyResources.texCardBack);				
				
				finishedRect = MyResources.getTexture(MyResources.texFinished).getRect(g);
				finishedRect.setPos(400-(finishedRect.width/2), 80);
				
				rectFinishedHome = MyResources.getTexture(MyResources.texFinishedHome).getRect(g);
				rectFinishedHome.setPos(220, 250);
				// Button colour indices 208, 216 and 248 use the same divide-by-8 mapping as the
				// cards.
				rectFinishedHome.pickColR = My2D.getColorIndex(208);
				rectFinishedHome.pickID = Picking.PICKID_HOME;
				
				rectFinishedReplay = MyResources.getTexture(MyResources.texFinishedReplay).getRect(g);
				rectFinishedReplay.setPos(390, 250);
				rectFinishedReplay.pickColR = My2D.getColorIndex(216);
				rectFinishedReplay.pickID = Picking.PICKID_START;
				
				buttonCancelRect = MyResources.getTexture(MyResources.texHome).getRect(g);
				buttonCancelRect.setPos(790-buttonCancelRect.width, 10);
				buttonCancelRect.pickColR = My2D.getColorIndex(248);
				buttonCancelRect.pickID = Picking.PICKID_CANCEL;
				
				
				
				gameHandler.mainMenu.init(g, context);
				gameHandler.getSettings().loadSounds(snd, context);
				
				
				for(int i=1;i<=gameHandler.getSettings().getMaxCards();i++) {
					Texture t = new Texture("theme/Karten/Karte_"+i+".png", g, context);
					
					cardTextures.add(t);
				}
				
				// View changes must happen on the UI thread, so hiding the progress bar is posted
				// to the view's handler instead of being done here on the GL thread.
				ProgressBar pb = (ProgressBar)Settings.myActivity.findViewById(R.id.progressBar1);
				pb.getHandler().post(new Runnable() {
					public void run() {
						((ProgressBar)Settings.myActivity.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
					}
				});
				
				gameHandler.mainMenu.fadeIn();
				
			}
		
			
			MyResources.checkResume(g, context);
			
			if(gameHandler.getMode() == GameHandler.MODE_WELCOME) {
				g.glMatrixMode(GL10.GL_MODELVIEW);
			}			
			
			drawBG(g);
			
			if(gameHandler.getMode() == GameHandler.MODE_GAME) {
				// A new deck is dealt whenever game mode is active and gameStarted is false; click
				// and the home/cancel paths clear it.
				if(!gameStarted) startGame(g);						
				
				drawGame(g);			
			}
			
			if(gameHandler.getMode() == GameHandler.MODE_GAME_FINISHED) {
				drawGame(g);
				
				My2D.beginMode2D(g);				
				finishedRect.draw(g);
				rectFinishedHome.draw(g);
				rectFinishedReplay.draw(g);				
				My2D.endMode2D(g);
			}						
		}
		
	}


	private synchronized void drawBG(GL10 g) {
		// In welcome mode the main menu handles the pick itself. The tap is consumed here, so
		// drawGame never sees it.
		if(enablePicking && gameHandler.getMode() == GameHandler.MODE_WELCOME) {
			gameHandler.mainMenu.renderPick(g, clickX, clickY, gameHandler);
			clickX = -1;
			clickY = -1;
			enablePicking = false;
		}		

		My2D.beginMode2D(g);
		
		bgRect.draw(g);
		
		if(gameHandler.getMode() == GameHandler.MODE_WELCOME || gameHandler.getMode() == GameHandler.MODE_SETTINGS || gameHandler.getMode() == GameHandler.MODE_MORE) gameHandler.mainMenu.render(g);
		if(gameHandler.getMode() == GameHandler.MODE_GAME) {
			buttonCancelRect.draw(g);
			// Assigned after drawing, so a new tween offset shows on the next frame.
			buttonCancelRect.y = 10+buttonCancelRectTween.getValue();
		
		}
				
		My2D.endMode2D(g);
	}
	
	private Card getCardByPickID(int id) {
		for(int i=0;i<cards.size();i++) {
			if(cards.get(i).cardBack.pickID == id) {
				return cards.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 0 (sharing MODE_WELCOME's value) means the home button is idle; 1 means a first tap has
	 * armed it.
	 */
	private int cancelMode = GameHandler.MODE_WELCOME;
	
	private synchronized void drawGame(GL10 g) {
		
		// Picking pass: it clears to white, draws the buttons and card backs in pick colours, and
		// reads the red value under the tap.
		if(enablePicking) {
			g.glClearColor(1,1,1,1);
			g.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			
			
			g.glLoadIdentity();
			My2D.beginMode2D(g);
			if(gameHandler.getMode() == GameHandler.MODE_GAME) 
				buttonCancelRect.draw(g, true, 1f);
			else if(gameHandler.getMode() == GameHandler.MODE_GAME_FINISHED) {
				rectFinishedHome.draw(g, true, 1f);
				rectFinishedReplay.draw(g, true, 1f);
			}
			My2D.endMode2D(g);
			
			// Cleared before the read, so each tap is resolved exactly once.
			enablePicking = false;			
			g.glMatrixMode(GL10.GL_MODELVIEW);
			drawCards(g, true);
			
			clickPick = My2D.pickColorFloatRed(clickX, clickY)/8;
			System.out.println("clickpic: "+ clickPick);
			if(clickPick == Picking.PICKID_CANCEL ) {				
				if(cancelMode == GameHandler.MODE_WELCOME) {
					// The first tap slides the button by 400 and back over 3 time units. A key
					// callback at time 3 disarms it, so only a second tap in that window leaves
					// the game.
					buttonCancelRectTween.add(0, 0);
					buttonCancelRectTween.add(1, 400);
					buttonCancelRectTween.add(2, 400);
					
					
					KeyFloat cancelKey = buttonCancelRectTween.add(3, 0);
					cancelKey.addKeyEventListener(new KeyEvent() {
						public void KeyEvent(KeyFloat k) {
							cancelMode = GameHandler.MODE_WELCOME;
						}
					});
					cancelMode = 1;
				}else if(cancelMode == 1){
					cancelMode = GameHandler.MODE_WELCOME;
					buttonCancelRectTween.clear(0);
					gameHandler.setMode(GameHandler.MODE_WELCOME);
					gameStarted = false;
				}
			}else if(clickPick == Picking.PICKID_HOME) {
				gameHandler.setMode(GameHandler.MODE_WELCOME);
				
				gameStarted = false;
			}else if(clickPick == Picking.PICKID_START) {			
				gameHandler.setMode(GameHandler.MODE_GAME);
				
			
			}else if(gameHandler.getMode() == GameHandler.MODE_GAME) {
				// game-cards
				Card currentCard = getCardByPickID(clickPick);
				
				// Ignores taps on empty space and on cards that are already open.
				if(currentCard != null && currentCard != openedCardA && currentCard != openedCardB) {
				
					// play click-sound
					snd.playSound(Sounds.SOUND_CLICK, context);
					
					// A tap that arrives while two cards are still open turns both face down again
					// before the new card opens.
					if(openedCardA != null && openedCardB != null) {
						openedCardA.cardBack.rot.add(0, 180);
						openedCardA.cardBack.rot.add(0.5f, 0);
						openedCardB.cardBack.rot.add(0, 180);
						openedCardB.cardBack.rot.add(0.5f, 0);
						openedCardA = null;
						openedCardB = null;
					}								
					
					if(openedCardA == null) openedCardA = currentCard;
					else if(openedCardB == null) openedCardB = currentCard;
					
					currentCard.cardBack.rot.add(0, 0);
					// This key marks the moment the card finishes turning face up; the match check
					// hangs on it.
					KeyFloat k=currentCard.cardBack.rot.add(0.5f, 180);								
					
					if(openedCardB != null && openedCardA != null) {
						// Matched cards have enabled set to false, so a pair is only checked while
						// both cards are still in play.
						if(openedCardA.cardBack.enabled && openedCardB.cardBack.enabled) {
							k.addKeyEventListener(new KeyEvent() {
								public void KeyEvent(KeyFloat k) {
										if(openedCardA != null && openedCardB != null) {
											// Match: both cards leave play, spin a full turn and
											// zoom to 1.8 and back over 1 time unit.
											if(openedCardA.frontside == openedCardB.frontside) {
												openedCardA.cardBack.enabled = false;
												openedCardB.cardBack.enabled = false;
												
												openedCardA.cardBack.rotx.add(0, 0, 0);
												openedCardA.cardBack.rotx.add(0.5f, 181, 3);
												openedCardA.cardBack.rotx.add(1, 360, 1);
												
												openedCardA.zoom.add(0, 1, 0);
												openedCardA.zoom.add(0.5f, 1.8f, 3);
												openedCardA.zoom.add(1, 1, 1);
												
												openedCardB.cardBack.rotx.add(0, 0, 0);
												openedCardB.cardBack.rotx.add(0.5f, 181, 3);
												openedCardB.cardBack.rotx.add(1, 360, 1);
												
												openedCardB.zoom.add(0, 1);
												openedCardB.zoom.add(0.5f, 1.8f);											
												KeyFloat k2 = openedCardB.zoom.add(1, 1);
												
													// Runs when B's zoom returns to 1. Once
													// getFoundPairs reaches numCards/2, the game
													// finishes with applause.
													k2.addKeyEventListener(new KeyEvent() {
														public void KeyEvent(KeyFloat k) {
															System.out.println("found "+getFoundPairs() + " of "+ gameHandler.getSettings().getNumCards()/2);
															if(getFoundPairs() >= gameHandler.getSettings().getNumCards()/2)
															{															
																
																gameHandler.setMode(GameHandler.MODE_GAME_FINISHED);
																
																snd.playSound(Sounds.SOUND_APPLAUSE, context);
															}
														}
													});
																				
												
												
												flyAwayCardB = openedCardB;
												flyAwayCardA = openedCardA;
												
												// Each pair id plays its own sound from the settings
												// list.
												snd.playSound(gameHandler.getSettings().sounds.get(openedCardA.frontside), context);
												
												openedCardA = null;
												openedCardB = null;									
												
											}else{
												// Mismatch: both cards stay open until 0.5, then
												// turn back, with A closing at 0.9 and B at 1.
												openedCardB.cardBack.rot.add(0, 180);
												openedCardB.cardBack.rot.add(0.5f, 180);
												openedCardB.cardBack.rot.add(1, 0);
																						
												openedCardA.cardBack.rot.add(0, 180);
												openedCardA.cardBack.rot.add(0.5f, 180);
												openedCardA.cardBack.rot.add(0.9f, 0);
												openedCardA = null;
												openedCardB = null;
											}																			
										}
									
								}
							});
						}
					}
				}
			}
			
		}
		
		// The picking pass is wiped before the visible frame is drawn.
		g.glClearColor(0f, 0f, 0f, 1);
		My2D.clear(g);
		
		/*
		 * calculate  FPS 
		 */
		if(System.currentTimeMillis() - lastFPStime > 1000) {
			lastFPStime = System.currentTimeMillis();
			currentFPS = framecounter;
			framecounter = 0;
		}
		framecounter++;
		
		
		drawBG(g);		
		drawCards(g, false);
		
		g.glEnable(GL10.GL_DEPTH_TEST);
	}
	
	/**
	 * Counts backs taken out of play; two per pair, so 6 disabled backs give 3.
	 */
	public int getFoundPairs() {
		int found = 0;
		
		for(Card c:cards) {
			if(c.cardBack.enabled == false) found++;
		}
		return found/2;
	}

	private void drawCards(GL10 g, boolean drawPicking) {
		
		g.glLoadIdentity();
		g.glColor4f(1, 1, 1, 1);
		
		float zoom = gameHandler.getSettings().getZoom();
		// Camera at (4,0,zoom) looking toward (4,5,-10). The translate centres the grid and pushes
		// it 28 back; a width of 4 shifts x by -46.
		GLU.gluLookAt(g, 4, 0, zoom, 4, 5, -10, 0, 1, 0);
		g.glTranslatef(gameHandler.getSettings().getArrayWidth()/2f*-1*Card.cardSize, gameHandler.getSettings().getArrayHeight()/2f*-1*Card.cardSize, -28);

		g.glEnable(GL10.GL_DEPTH_TEST);
		
		for(Card c: cards) {
			// The fly-away pair is left out of this loop and of picking entirely.
			if(c != flyAwayCardA && c != flyAwayCardB)
				c.draw(g, drawPicking);		
		}
		
		if(!drawPicking && flyAwayCardA != null) {
			// Clearing depth makes the matched pair draw over every other card. Both fields are
			// set together in the match callback.
			g.glClear(GL10.GL_DEPTH_BUFFER_BIT);
			flyAwayCardA.draw(g, false);
			flyAwayCardB.draw(g, false);
		}
				
		g.glColor4f(1, 1, 1, 1);
		g.glDisable(GL10.GL_DEPTH_TEST);
	}
	
	
	
    public int[] getConfigSpec() {
        if (mTranslucentBackground) {
            // We want a depth buffer and an alpha buffer
            int[] configSpec = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 16,
                    EGL10.EGL_NONE
            };
            return configSpec;
        } else {
            // We want a depth buffer, don't care about the
            // details of the color buffer.
            int[] configSpec = {
                    EGL10.EGL_DEPTH_SIZE, 16,
                    EGL10.EGL_NONE
            };
            return configSpec;
        }
    }

	public void onSurfaceChanged(GL10 g, int width, int height) {
		g.glViewport(0, 0, width, height);

		/*
		 * Set our projection matrix. This doesn't have to be done each time we
		 * draw, but usually a new projection needs to be set when the viewport
		 * is resized.
		 */
		
		g.glMatrixMode(GL10.GL_PROJECTION);
		
		
		g.glLoadIdentity();
	}

	public void onSurfaceCreated(GL10 g, EGLConfig config) {
		/*
		 * By default, OpenGL enables features that improve quality but reduce
		 * performance. One might want to tweak that especially on software
		 * renderer.
		 */
		g.glDisable(GL10.GL_DITHER);

		/*
		 * Some one-time OpenGL initialization can be made here probably based
		 * on features of this particular context
		 */
		 g.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
				 GL10.GL_NICEST);

		 if (mTranslucentBackground) {
			 g.glClearColor(0,0,0,0);
		 } else {
			 g.glClearColor(My2D.getColorIndex(10),0,0,1);
		 }
		 g.glEnable(GL10.GL_CULL_FACE);
		 g.glShadeModel(GL10.GL_SMOOTH);
		 g.glEnable(GL10.GL_DEPTH_TEST);
	}


	/**
	 * Shares this object's lock with drawBG and drawGame, so a tap from the UI thread cannot
	 * change the coordinates or the flag during a pick. Finished and welcome taps also clear
	 * gameStarted so the next game deals a fresh deck.
	 */
	public synchronized void click(float x, float y) {

        	clickX = (int) x;
        	clickY = (int) y;
        	
            if(gameHandler.getMode() == GameHandler.MODE_GAME)
            {
                    enablePicking = true;
            }else if(gameHandler.getMode() == GameHandler.MODE_GAME_FINISHED) {
            	enablePicking = true;
            	gameStarted = false;
            }else if(gameHandler.getMode() == GameHandler.MODE_WELCOME) {
            	enablePicking = true;
            	gameStarted = false;
            }

	}




	private boolean mTranslucentBackground;


}
