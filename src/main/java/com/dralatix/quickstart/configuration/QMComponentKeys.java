/*
 * Holds the string keys that components, bundles and layouts are looked up by, plus two lookups
 * built on them. getMainEventQMComponentKey chooses between the "Home" and "HomeDrawer" layout
 * keys by reading a developer preference and the type of the main home-screen container.
 * COMP_FRAG_MAP turns a QMComponent's display name into the fragment class that shows it, using
 * the enum constant names as the lookup table. When no constant matches, a component whose bundle
 * carries WebKeys.WEB_URL falls back to the WebView entry. The nested interfaces hold only
 * constants and keep no state.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.conference.activityFeed.ActivityFeedListFragment;
import com.dralatix.conference.airandhotel.AirAndHotelFragment;
import com.dralatix.conference.article.ArticlesListFragment;
import com.dralatix.conference.attendee.AttendeesListFragment;
import com.dralatix.conference.document.DocumentsListFragment;
import com.dralatix.conference.event.EventsViewPagerFragment;
import com.dralatix.conference.event.WhatsOnNowListFragment;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingsPagerFragment;
import com.dralatix.conference.event.myschedule.MyScheduleListFragment;
import com.dralatix.conference.event.tracks.TracksListFragment;
import com.dralatix.conference.exhibitor.ExhibitorsListFragment;
import com.dralatix.conference.gallery.GallerysListFragment;
import com.dralatix.conference.infobooth.InfoBoothsListFragment;
import com.dralatix.conference.map.details.InteractiveMapFragment;
import com.dralatix.conference.message.MessageMainFragment;
import com.dralatix.conference.myFavourites.MyFavouritesFragment;
import com.dralatix.conference.mynotes.MyNotesListFragment;
import com.dralatix.conference.questionAndAnswer.SessionQAListFragment;
import com.dralatix.conference.speaker.SpeakersListFragment;
import com.dralatix.conference.speakout.SpeakOutsListFragment;
import com.dralatix.conference.sponsor.SponsorsListFragment;
import com.dralatix.conference.survey.PollsListFragment;
import com.dralatix.conference.survey.SurveysListFragment;
import com.dralatix.conference.venue.VenuesListFragment;
import com.dralatix.conference.video.VideosListFragment;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.twitter.TwitterMainFragment;
import com.dralatix.utility.QMSharedPreferenceUtility;

/**
 * Only static members and nested types live here, so callers use it through its qualified names
 * and never need an instance.
 */
public class QMComponentKeys {

    /**
     * Picks the home layout key: the drawer key when the developer preference is set, or when the
     * main container's type is component or none; otherwise the plain key. For example, with the
     * preference unset and a nineIcon container the result is "Home"; with a component container
     * it is "HomeDrawer".
     */
    public static final String getMainEventQMComponentKey(Context ctx) {
        // Reads false when the preference has never been stored. When true it wins over whatever
        // the container says.
        boolean isDev = QMSharedPreferenceUtility.getBooleanSharedPreferences(ctx,
                "settingDev_showDrawerMainEvent", false);

        // Stays false when no main container exists or its type is none of the three checked
        // below, so those cases yield the plain "Home" key.
        boolean applicationXMLSettingToShowDrawer = false;

        // The lookup may return null, which the next check guards before the container type is
        // read.
        QMHomeScreenContainer container = QMHomeScreenContainer
                .getHomeScreenContainersByPositionType(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE.main);
        if (container != null) {
            if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.nineIcon)) {
                // nineIcon keeps the default false, so a nine-icon home screen gets the plain
                // "Home" layout.
                applicationXMLSettingToShowDrawer = false;
            } else if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.component)) {
                applicationXMLSettingToShowDrawer = true;
            } else if (container.getContainerType().equals(QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.none)) {
                applicationXMLSettingToShowDrawer = true;
            }
        }

        // The developer flag is tested first, so the container's setting only matters when that
        // flag is false.
        return isDev ? DetailsType.MAIN_EVENT_HOME_DRAWER_TYPE : (applicationXMLSettingToShowDrawer ? DetailsType.MAIN_EVENT_HOME_DRAWER_TYPE : DetailsType.MAIN_EVENT_HOME_TYPE);
    }

    public interface MyFavouriteKeys {
        /**
         * Key under which a favourites screen receives which kind of favourite to list.
         */
        public static final String MY_FAVOURITE_TYPE = "FavouriteType";
    }

    /**
     * Maps component names to fragment classes. A constant's name must equal the component name
     * with spaces removed and with matching case, since lookup goes through valueOf. Several names
     * share one fragment: QuickMeetings and QuickMeeting both open
     * MyScheduleAndMeetingsPagerFragment, and MyDocuments, MyExhibitors and MyAttendee all open
     * MyFavouritesFragment. Every constant passes hasTabs as false and no invisible fragments.
     */
    public enum COMP_FRAG_MAP {
        ActivityFeed(ActivityFeedListFragment.class, false),
        Articles(ArticlesListFragment.class, false),
        Attendees(AttendeesListFragment.class, false),
        Community(GenericListFragment.class, false),
        Documents(DocumentsListFragment.class, false),
        Events(EventsViewPagerFragment.class, false),
        Exhibitors(ExhibitorsListFragment.class, false),
        Speakers(SpeakersListFragment.class, false),
        Gallery(GallerysListFragment.class, false),
        Venues(VenuesListFragment.class, false),
        InfoBooths(InfoBoothsListFragment.class, false),
        InteractiveMaps(InteractiveMapFragment.class, false),
        Messaging(MessageMainFragment.class, false),
        MyNotes(MyNotesListFragment.class, false),
        MySchedule(MyScheduleListFragment.class, false),
        QuickMeetings(MyScheduleAndMeetingsPagerFragment.class, false),
        QuickMeeting(MyScheduleAndMeetingsPagerFragment.class, false),
        MyDocuments(MyFavouritesFragment.class, false),
        MyExhibitors(MyFavouritesFragment.class, false),
        MyAttendee(MyFavouritesFragment.class, false),
        Polls(PollsListFragment.class, false),
        SessionQA(SessionQAListFragment.class, false),
        SpeakOut(SpeakOutsListFragment.class, false),
        Sponsors(SponsorsListFragment.class, false),
        Surveys(SurveysListFragment.class, false),
        Twitter(TwitterMainFragment.class, false),
        Tracks(TracksListFragment.class, false),
        WebView(QMWebFragment.class, false),
        AirAndHotel(AirAndHotelFragment.class, false),
        WhatsOnNow(WhatsOnNowListFragment.class, false),
        Videos(VideosListFragment.class, false);

        /**
         * The fragment that is instantiated to display the component.
         */
        private final Class fragmentClass;
        /**
         * Filled from the constructor's varargs. No constant supplies any, so each holds a
         * zero-length array rather than null.
         */
        private final Class[] fragmentClassInvisible;
        private final boolean hasTabs;

        /**
         * Enum constructors run once per constant when the enum class is initialised, so these
         * fields are fixed for the life of the process.
         */
        COMP_FRAG_MAP(Class fragmentClass, boolean hasTabs, Class... invisibleFragments) {
            this.fragmentClass = fragmentClass;
            this.hasTabs = hasTabs;
            this.fragmentClassInvisible = invisibleFragments;
        }

        public Class getFragmentClass() {
            return fragmentClass;
        }

        public boolean hasTabs() {
            return this.hasTabs;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes what every
         * later caller sees for that constant.
         */
        public Class[] getFragmentClassInvisible() {
            return fragmentClassInvisible;
        }

        /**
         * Returns the matching constant, WebView for an unmatched name whose bundle has a URL, or
         * null otherwise. For example "Session QA" becomes "SessionQA" and resolves to the
         * SessionQA entry, while an unmatched "Home Page" resolves to WebView only if the bundle
         * contains the "url" key. Callers must handle the null result.
         */
        public static COMP_FRAG_MAP getComponentFragment(QMComponent comp) {
            String componentName = comp.getName();
            // Read before the lookup because the fallback in the catch block needs it.
            Bundle bundle = comp.getComponentArgumentAndExtrasBundle();
            COMP_FRAG_MAP compFrag = null;
            try {
                // Only literal space characters are removed; tabs or other whitespace stay in the
                // name and make valueOf fail. A null name throws here, inside the try, and so also
                // reaches the fallback.
                String newcomponentName = componentName.replaceAll(" ", "");
                // valueOf throws IllegalArgumentException for any name without an exact,
                // case-sensitive match, which is what routes unknown names into the catch block.
                compFrag = COMP_FRAG_MAP.valueOf(newcomponentName);
            } catch (Exception e) {
                // Unknown component names fall back to a web view when a URL is supplied
                if (bundle.containsKey(WebKeys.WEB_URL)) {
                    compFrag = WebView;
                }
            }
            return compFrag;
        }

    }

    /**
     * The sort key's accepted values are the two constants marked as values below it.
     */
    public interface AttendeeKeys {
        public static final String aSORT = "SortBy";
        public static final String vSORT_BY_FIRSTNAME = "First"; // values
        public static final String vSORT_BY_LASTNAME = "Last"; // values
        public static final String aSHOW_IMAGE = "ShowImage";
    }

    /**
     * Bundle or XML keys read by event screens to switch schedule, note and time-interval
     * features.
     */
    public interface EventKeys {
        public static final String ADD_TO_MY_SCHEDULE = "AddToMySchedule";
        public static final String EXPORT_NOTES = "ExportNotes";
        public static final String ADD_NOTES = "AddNotes";
        public static final String PLUS_TIME_INTERVAL = "PlusTimeInterval";
    }

    /**
     * Keys configuring message composition, including whether more than one recipient is allowed
     * and the preset address and subject.
     */
    public interface MessagingKeys {
        public static final String XML_MESSAGING_TYPE = "messagingType";
        public static final String MESSAGE_COMPOSER = "MessageComposer";
        public static final String ALLOW_MULTIPLE_RECIPIENT = "AllowMultipleRecipient";
        public static final String TO_EMAIL_ADDRESS = "To";
        public static final String EMAIL_SUBJECT = "Subject";
    }

    /**
     * Flags read by exhibitor screens for interactive-map availability and booth-number display.
     */
    public interface ExhibitorKeys {
        public static final String ARG_VENUE_HAS_INTERACTIVE_MAP = "HasInteractiveMap";
        public static final String SHOW_BOOTH_NUMBER = "ShowBoothNumber";
    }

    /**
     * Constants declared in an interface are implicitly public, static and final, so the explicit
     * modifiers used throughout these nested interfaces change nothing.
     */
    public interface ActivityKeys {
        public static final String ACTIVITY_TYPE = "ActivityType";
    }

    public interface GalleryKeys {
        public static final String SHOW_DISCLAIMER = "showDisclaimer";
    }

    public interface SettingKeys {
        public static final String SETTING_KEY = "SettingKey";
    }

    /**
     * Keys not tied to one component, shared by list and dialog screens.
     */
    public interface GeneralKeys {
        public static final String ASSET = "Asset";
        public static final String LIST_WITH_HEADER = "ListWithHeaders";
        public static final String TYPE_LISTING = "TypeListing";
        public static final String SHOW_DIALOG = "ShowDialog";
    }

    public interface SnapKeys {
        public static final String LANGUAGES = "Languages";

    }

    /**
     * Each share field has a matching _STRING_KEY variant, so a screen can take either the text
     * itself or a key that names it.
     */
    public interface TellAFriendKeys {
        /**
         * Bundle keys
         */
        public static final String SHARE_SUBJECT = "shareSubject";
        public static final String SHARE_ADDRESS = "shareAddress";
        public static final String SHARE_BODY = "shareBody";
        /**
         * Key is referencing the xml value
         */
        public static final String SHARE_SUBJECT_STRING_KEY = "shareSubjectStringKey";
        public static final String SHARE_ADDRESS_STRING_KEY = "shareAddressStringKey";
        public static final String SHARE_BODY_STRING_KEY = "shareBodyStringKey";
    }

    public interface TwitterKeys {
        // Twitter Keys
        public static final String TWITTER_CON_KEY = "twitterConKey";
        public static final String TWITTER_CON_SECRET = "twitterConSecret";
        public static final String TWITTER_TWEET_TAGS = "twitterTweetTags";
        public static final String TWITTER_HASHCODE = "twitterHashCode";
    }

    /**
     * WEB_URL is the key getComponentFragment checks when deciding whether an unknown component
     * falls back to the WebView entry.
     */
    public interface WebKeys {
        public static final String LAUNCH_IN_DEVICE_BROWSER = "LaunchDeviceBrowser";
        public static final String WEB_URL = "url";
        public static final String ZOOMING = "Zooming";
        public static final String LOAD_FROM_WEB = "LoadFromWeb";
        public static final String SHOW_NAVIGATION = "ShowNavigation";
        public static final String VALUE = "value";
    }

    /**
     * Layout or screen type names compared as strings. Some values repeat names used elsewhere:
     * WEB_VIEW_TYPE, EVENTS_LISTING and MY_AIR_AND_HOTEL_TYPE equal COMP_FRAG_MAP constant names.
     */
    public interface DetailsType {
        // start details layout
        public static final String START_TYPE = "ApplicationStart";
        public static final String APPLICATION_START = "ApplicationStart";
        public static final String PHOTO_UPLOAD_TYPE = "PhotoUploadDetails";
        public static final String NESTED_TYPE = "Nested";
        public static final String LOGIN_TYPE = "LoginDetails";
        public static final String PIN_CODE_TYPE = "PINCode";
        public static final String SOCIAL_TYPE = "SocialDetails";
        /**
         * This constant and the next are the only two values getMainEventQMComponentKey returns.
         */
        public static final String MAIN_EVENT_HOME_TYPE = "Home";
        public static final String MAIN_EVENT_HOME_DRAWER_TYPE = "HomeDrawer";
        public static final String SNAP_APP_HOME_TYPE = "SnapApp";
        public static final String SNAP_SINGLE_EVENT_TYPE = "SnapSingleEvent";
        public static final String SPLASH_TYPE = "SplashDetails";
        public static final String FORGET_PASSWORD_TYPE = "ForgetPasswordDetails";
        public static final String ENCRYPT_DATABASE_TYPE = "EncryptDatabase";

        public static final String TERMS_CONDITIONS = "TermsAndConditions";
        public static final String GAME_INSTRUCTIONS = "LeaderboardInstructions";

        // Main List Settings
        public static final String SETTING_TYPE = "Settings";
        public static final String SETTING_DEVELOPER_TYPE = "SettingsDeveloper";
        public static final String EVENTS_LISTING = "Events";
        public static final String MESSAGE_DETAILS_TYPE = "MessageDetails";

        // List Details
        public static final String THUMBNAILS_TYPE = "ThumbnailsDetails";
        public static final String EVENT_TYPE = "EventDetails";
        public static final String ATTENDEE_LIST_TYPE = "AttendeeListDetails";
        public static final String INFOBOOTHS_TYPE = "InfoBoothDetails";
        public static final String GALLERY_TYPE = "GalleryDetails";
        public static final String VIDEO_TYPE = "VideoDetails";
        public static final String DOCUMENT_TYPE = "DocumentDetails";
        public static final String DOCUMENT_VIEWER_TYPE = "DocumentViewer";
        public static final String WEB_VIEW_TYPE = "WebView";

        public static final String MESSAGE_COMPOSE_TYPE = "MessageComposeView";
        public static final String MESSAGE_BOX_TYPE = "MessageBox";
        public static final String MESSAGE_CONVERSATION_LISTING_TYPE = "MessageConversationListing";

        // Database / * Details Layout
        public static final String DATABASE_INFO_ACTIVITY = "DatabaseInfo";
        public static final String DATABASE_INFO_DETAIL_ACTIVITY = "DatabaseInfoDetails";
        public static final String ATTENDEE_ACTIVITY = "AttendeeActivity";
        public static final String ATTENDEE_TYPE = "AttendeeDetails";
        public static final String ATTENDEE_CAT_LIST_TYPE = "AttendeeCatDetails";

        // Single Item Details Page
        public static final String ANNOUNCEMENT_TYPE = "AnnouncementDetails";
        public static final String ARTICLE_TYPE = "ArticleDetails";
        public static final String EXHIBITOR_TYPE = "ExhibitorDetails";
        public static final String INTERACTIVE_MAP_TYPE = "InteractiveMapDetails";
        public static final String MYDOCUMENT_TYPE = "MyDocumentDetails";
        public static final String MYNOTE_TYPE = "MyNoteDetails";
        public static final String MYNOTE_EDIT_TYPE = "MyNoteEditDetails";
        /**
         * Unlike its neighbours this value contains a space, so it equals the component display
         * name rather than the space-stripped MyNotes enum name.
         */
        public static final String MYNOTES_LISTING_TYPE = "My Notes";
        public static final String MYSCHEDULE_TYPE = "MyScheduleDetails";
        public static final String MY_AIR_AND_HOTEL_TYPE = "AirAndHotel";
        public static final String QUICK_MEETING_NEW = "QuickMeetingNew";
        public static final String QUICK_MEETING_DETAILS_TYPE = "QuickMeetingDetails";
        public static final String QUICK_MEETING_RESPONSE_DETAILS_TYPE = "QuickMeetingResponseDetails";
        public static final String QUESTION_AND_ANSWER_TYPE = "QuestionAndAnswerListing";
        public static final String QUESTION_AND_ANSWER_DETAILS_TYPE = "QuestionAndAnswerDetails";
        public static final String QUESTION_AND_ANSWER_SEARCH_TYPE = "QuestionAndAnswerSearch";
        public static final String PDFAnnotation = "PDFAnnotation";
        public static final String SPEAKER_TYPE = "SpeakerDetails";
        public static final String SPONSOR_TYPE = "SponsorDetails";
        public static final String SURVEY_TYPE = "SurveyDetails";
        public static final String TRACK_TYPE = "TracksDetails";
        public static final String VENUE_TYPE = "VenueDetails";
        public static final String VENUE_MAP_TYPE = "VenueMapDetails";
        public static final String TWITTER_LOGIN_TYPE = "TwitterLogin";
        public static final String TWITTER_POST_TYPE = "TwitterPostDetails";
        public static final String TWITTER_HASH_TAGS_TYPE = "TwitterHashTagsDetails";

        // Search List
        public static final String UNIVERSAL_SEARCH_TYPE = "UniversalSearch";
        public static final String ANNOUNCEMENT_SEARCH_TYPE = "AnnouncementSearch";
        public static final String ATTENDEE_SEARCH_TYPE = "AttendeeSearch";
        public static final String DOCUMENT_SEARCH_TYPE = "DocumentSearch";
        public static final String EVENT_SEARCH_TYPE = "EventSearch";
        public static final String EXHIBITOR_SEARCH_TYPE = "ExhibitorSearch";
        public static final String EXHIBITOR_LANDMARK_SEARCH_TYPE = "ExhibitorLandmarkSearch";
        public static final String SPEAKER_SEARCH_TYPE = "SpeakerSearch";
        public static final String SPONSOR_SEARCH_TYPE = "SponsorSearch";

        // Activity Layout types
        public static final String SPEAKOUT_POST_TYPE = "SpeakOutPost";
        public static final String QR_CODE_TYPE = "QRCode";

        /**
         * The four game keys name the leaderboard, its list, quiz and QR-zone layouts, next to the
         * instructions key declared above.
         */
        public static final String GAME_LEADERBOARD_TYPE = "Leaderboard";
        public static final String GAME_LEADERBOARD_LIST_TYPE = "LeaderboardList";
        public static final String GAME_QUIZ_TYPE = "Quiz";
        public static final String GAME_QRZONE_TYPE = "QRZone";

    }
}
