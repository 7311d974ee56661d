// Stand-in for the device's sound decoder (Robolectric's SoundPool loads nothing from a file
// descriptor): each sound loaded from an asset gets its own id, and the plays are recorded.
package biz.midevel.findpairs.host;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowSounds extends ShadowSoundPool {
	/** Where each loaded sound starts in the package, by id - 1 (static: ids stay unique). */
	public static final List<Long> loaded = new ArrayList<Long>();
	/** Where each sound played starts in the package, in order; whoever reads it clears it. */
	public static final List<Long> played = new ArrayList<Long>();

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		loaded.add(afd.getStartOffset());
		return loaded.size();
	}

	@Implementation
	protected int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		played.add(loaded.get(soundID - 1));
		return 1;
	}
}
