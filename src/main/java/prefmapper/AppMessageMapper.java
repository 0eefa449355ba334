/*
 * Converts app messages between the domain model and the type, title and content record kept in
 * shared preferences, one static method per direction.
 */
package prefmapper;

import com.selvania.core.domain.model.AppMessage;
import com.selvania.core.sharedpref.AppMessageSP;

/**
 * Maps app messages to and from the form stored in shared preferences.
 */
public final class AppMessageMapper {

	private AppMessageMapper() {
	}

	/**
	 * The two named types map to their singletons; every other type, GENERIC included, becomes a
	 * Generic built from the stored title and content. A null type makes the switch throw
	 * NullPointerException.
	 */
	public static AppMessage toAppMessage(AppMessageSP appMessageSP) {
		switch (appMessageSP.getType()) {
			case SMIL_STUDY:
				return AppMessage.SmilStudy.INSTANCE;
			case MINE_INDKOEB:
				return AppMessage.MineIndkoeb.INSTANCE;
			default:
				return new AppMessage.Generic(appMessageSP.getTitle(), appMessageSP.getContent());
		}
	}

	/**
	 * Generic keeps its title and content keys. Anything that is neither Generic nor SmilStudy is
	 * stored as MINE_INDKOEB with null title and content.
	 */
	public static AppMessageSP toAppMessageSP(AppMessage appMessage) {
		if (appMessage instanceof AppMessage.Generic) {
			AppMessage.Generic generic = (AppMessage.Generic) appMessage;
			return new AppMessageSP(AppMessageSP.Type.GENERIC, generic.getTitleKey(), generic.getContentKey());
		}
		if (appMessage instanceof AppMessage.SmilStudy) {
			return new AppMessageSP(AppMessageSP.Type.SMIL_STUDY, null, null);
		}
		return new AppMessageSP(AppMessageSP.Type.MINE_INDKOEB, null, null);
	}
}
