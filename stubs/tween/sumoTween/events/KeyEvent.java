// Stand-in for the sumoTween tween library (not available from any registry): a key's listener.
package sumoTween.events;

import sumoTween.KeyFloat;

public interface KeyEvent {
	/** Runs once, when the tween first reaches the key. */
	void KeyEvent(KeyFloat k);
}
