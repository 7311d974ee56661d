// Stand-in for the sumoTween tween library (not available from any registry): a running clock.
package sumoTween.timer;

public class freeTimer {
	private long start = System.nanoTime();

	/** Restarts the clock at 0. */
	public void reset() {
		start = System.nanoTime();
	}

	/** Seconds since the last reset (or since creation). */
	public float getTime() {
		return (System.nanoTime() - start) / 1e9f;
	}
}
