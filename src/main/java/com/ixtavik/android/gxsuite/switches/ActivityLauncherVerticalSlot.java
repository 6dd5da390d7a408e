/*
 * Builds a slot that launches one stored activity. The constructor reads a preference file private
 * to this slot and looks up the stored component with the PackageManager for its label and icon.
 * If no activity is stored, or the package cannot be found, the slot uses a default label and icon
 * and has no intent. isAvailable starts the stored intent in a new task. isSelectable opens
 * BaseSlotConfigureActivityLauncher with this slot's foreignId.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ixtavik.android.gxsuite.switches.slots.SimpleSlot;

final class ActivityLauncherVerticalSlot extends SimpleSlot { final BaseSlotProvider slotProvider;
	public ActivityLauncherVerticalSlot(BaseSlotProvider provider, final String foreignId, final Context _context) {
		super(provider, "base_slot_activity_launcher_vertical", foreignId, "", 0, -1,null);
		slotProvider = provider;
		this.context = _context;
		rank = R.drawable.base_slot_app_launcher_splash;
        // The file name is built from foreignId, which super has already set, so every slot keeps
        // its own activity, label and activation flag.
        final SharedPreferences preferences = context.getSharedPreferences("base_slot_provider_slot_" + this.foreignId, Context.MODE_PRIVATE);
		if( preferences.getString( "activity" , null ) != null ) {
			launchIntent = new Intent();
			launchIntent.setClassName( preferences.getString( "activityPackage" , null ) , preferences.getString( "activity" , null ) );
			try {
				final ComponentName launchComponent = new ComponentName( preferences.getString( "activityPackage" , null ) , preferences.getString( "activity" , null ) );
				activityInfo = context.getPackageManager().getActivityInfo( launchComponent , 0 );
				// A stored label overrides the activity's own label, yet loadLabel is evaluated
				// either way because default arguments are computed eagerly.
				setLabels( new String[]{ preferences.getString( "label" , activityInfo.loadLabel( _context.getPackageManager() ).toString() ) } );
				// The icon resource id is only meaningful inside the launched package, hence the
				// package name stored next.
				setIconReferences( new int[]{ activityInfo.getIconResource() } );
				setIconPackages( new String[]{ preferences.getString("activityPackage" , null) } );
			} catch (PackageManager.NameNotFoundException nNfE){
                // The app is gone: the default label and icon, and nothing to launch
                launchIntent = null;
                setLabels(new String[]{preferences.getString("label", context.getString(R.string.base_slot_activity_launcher_widget_label))});
                setIconReferences(new int[]{R.drawable.ic_activity});
			}
		} else {
            setLabels(new String[]{preferences.getString("label", context.getString(R.string.base_slot_activity_launcher_widget_label))});
            setIconReferences(new int[]{R.drawable.ic_activity});
		}
		// Maps the stored boolean to a level: true gives 1f, and false or a missing key gives -1f.
		setActivationLevels(new float[]{preferences.getBoolean("activationLevel", false) ? 1f : -1f});
	}

	private Intent launchIntent;
	private ActivityInfo activityInfo;
	private Context context;

	@Override
	public final boolean isAvailable() {
		// An unconfigured slot, or one whose app is gone, has nothing to launch.
		if( launchIntent == null ) return false;
		// setFlags overwrites earlier flags on the reused intent. NEW_TASK is required when a
		// non-Activity context starts an activity.
		launchIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		this.context.startActivity( launchIntent );
		return false;
	}

	@Override
	public final boolean isSelectable() {
		final Intent intent = new Intent( context , BaseSlotConfigureActivityLauncher.class );
		intent.putExtra( "foreignId" , foreignId );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		context.startActivity(intent);
		return true;
	}
}
