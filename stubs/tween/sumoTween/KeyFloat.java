// Stand-in for the sumoTween tween library (not available from any registry): a key of a Tweener.
package sumoTween;

import sumoTween.events.KeyEvent;

public class KeyFloat {
	final float time;
	final float value;
	final int ease;
	KeyEvent listener;
	boolean reached = false;

	KeyFloat(float time, float value, int ease) {
		this.time = time;
		this.value = value;
		this.ease = ease;
	}

	public void addKeyEventListener(KeyEvent listener) {
		this.listener = listener;
	}
}
