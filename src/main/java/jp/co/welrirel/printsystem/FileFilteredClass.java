/*
 * Finds printable files of one type code (JPEG/PNG when the code is "10", PDF otherwise, going by
 * the MediaStore query) and hands them to bound clients through an IFFileFilteredClass stub. Each
 * search call on the stub builds a fresh FileFilteredListClass and asks it for a comparator, which
 * is stored in sortComparator. It then runs either a directory walk (FilesListSelect) or a
 * MediaStore query (FilesListSelectEx). The walk produces a flat File list, which is either
 * grouped into FolderInfo entries kept in masterData or turned directly into FileInfo objects,
 * then sorted and returned as a FileInfoIF array. The static volatile executeFlg is shared across
 * threads: it is 1 while a search runs, 888 when a walk finishes and 999 once a cancel is
 * requested. The walk and list-building loops check it so they can stop early.
 */
package jp.co.welrirel.printsystem;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 検索対象ファイルのリストを抽出する
 */
public class FileFilteredClass extends Service {

    private static final String TAG = "FileFilteredClass";

    /**
     * Not read inside FileFilteredListClass, which declares its own cmnfnc field that shadows this
     * one.
     */
    protected static CommonFunc cmnfnc;
    /**
     * Last search result, shared by all instances. It is reset to an empty array at the start of
     * each search and replaced by the search's return value, which FilesListSelect makes null when
     * nothing was found, the walk failed or the search was cancelled.
     */
    protected static FileInfoIF[] result;
    /**
     * Volatile because cancelFilesListSelect writes it from a binder thread while a search reads
     * it on another.
     */
    protected static volatile int executeFlg;

    /**
     * Holds the list builder of the most recent search and is replaced on every search call.
     */
    private static FileFilteredListClass flfltrdlstcls;

    /**
     * Set by getComparator before a search runs and read later by the sorting in getFileInfo and
     * FilesListSelectEx, so the comparator call must come first.
     */
    private Comparator<FileInfoIF> sortComparator = null;

    private Context mContext = null;
    /**
     * Folder groups of the last select-mode or MediaStore search; each search replaces the list
     * rather than adding to the old one.
     */
    protected ArrayList<FolderInfo> masterData = null;
    /**
     * Set by RootDirectoryFilter when the search root holds a .nomedia file; getFilesList clears
     * it before listing the root and checks it afterwards.
     */
    private boolean noFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        // Hands out the stub only for intents whose action is the interface's class name; any
        // other action binds to null.
        if (IFFileFilteredClass.class.getName().equals(intent.getAction())) {
            binder = FileFilteredClassIf;
        }
        return (binder);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again after all
        // clients have unbound.
        return (true);
    }

    public final IFFileFilteredClass.Stub FileFilteredClassIf = new IFFileFilteredClass.Stub() {

        // Synchronized on the stub, so two searches never overlap. The status, cancel and getter
        // methods are not synchronized and can run from other binder threads while a search is in
        // progress.
        public synchronized FileInfoIF[] filesListSelect(String rootdir, boolean isNotSendTrayActivity,
                String REGEXP_SEARCH) {
            // Clearing result first means a concurrent getFilesListSelect sees an empty array, not
            // the previous search's files, while this search runs.
            result = new FileInfoIF[0];
            flfltrdlstcls = new FileFilteredListClass(mContext, rootdir, isNotSendTrayActivity, REGEXP_SEARCH);
            // The comparator must be fetched before FilesListSelect, because the grouping and
            // sorting inside it read sortComparator.
            sortComparator = flfltrdlstcls.getComparator(isNotSendTrayActivity);
            result = flfltrdlstcls.FilesListSelect(rootdir, isNotSendTrayActivity);
            return result;
        }

        public int getFilesListSelectStatus() {
            return executeFlg;
        }

        public boolean cancelFilesListSelect() {
            // Only raises the flag. The running walk or query sees 999 at its next check and
            // stops, and the next search's constructor resets the flag to 1.
            executeFlg = 999;
            return (true);
        }

        public boolean checkFilesListSelect() {
            return (false);
        }

        public FileInfoIF[] getFilesListSelect() {
            return result;
        }

        public List<FolderInfo> getMasterData() {
            // Created lazily so callers get an empty list, never null, before any search has run.
            if (masterData == null) {
                masterData = new ArrayList<FolderInfo>();
            }
            return masterData;
        }

        public synchronized FileInfoIF[] filesListSelectEx(boolean isNotSendTrayActivity,
                String REGEXP_SEARCH) {
            result = new FileInfoIF[0];
            // Passes no root directory, because this variant reads MediaStore instead of walking
            // directories.
            flfltrdlstcls = new FileFilteredListClass(mContext, null, isNotSendTrayActivity, REGEXP_SEARCH);
            sortComparator = flfltrdlstcls.getComparator(isNotSendTrayActivity);
            result = flfltrdlstcls.FilesListSelectEx(isNotSendTrayActivity);
            return result;
        }
    };

    /**
     * 検索対象フォルダ内のファイルのリストを返却する。
     */
    protected class FileFilteredListClass {
        /**
         * Type code read from CommonFunc. "10" selects the exsFileNameFilter walk and the JPEG/PNG
         * query; any other value selects the "20" filter and the PDF query.
         */
        private String Type = null;
        private CommonFunc cmnfnc;
        private ArrayList<FileInfoIF> fList = new ArrayList<FileInfoIF>();

        /**
         * Search text, or null for no filtering. It is matched with String.contains as a plain,
         * case-sensitive substring, not as a regular expression.
         */
        private String REGEXP_SEARCH = null;
        /**
         * 検索対象外のフォルダ
         */
        private FilenameFilter RootDirectoryFilter = new FilenameFilter() {

            // Accepts only subdirectories of the search root that are not hidden, are not named
            // THUMB or SDTHUMB in any case, and hold no .nomedia file. If the root itself holds
            // .nomedia, every entry is rejected and noFlag is set, so getFilesList returns an
            // empty list.
            public boolean accept(File dir, String filename) {
                DebugLog.d(TAG, "getFilesList path=" + dir.toString() + ", filename=" + filename);

                File nomedia = new File(dir.toString() + "/.nomedia");
                if (nomedia.exists()) {
                    // .nomedia ファイルが存在する場合
                    DebugLog.d(TAG, "getFilesList nomedia exist");
                    noFlag = true;
                    return false;
                } else if (filename.equalsIgnoreCase("THUMB")
                        || filename.equalsIgnoreCase("SDTHUMB")) {
                    // サムネイル
                    DebugLog.d(TAG, "getFilesList Thumbnailフォルダは除外する。path=" +
                            dir.toString() + ", filename=" + filename);
                    return false;
                } else if (filename.startsWith(".")) {
                    // 隠しフォルダは除外する
                    DebugLog.d(TAG, "getFilesList 隠しフォルダは除外する。path=" +
                            dir.toString() + ", filename=" + filename);
                    return false;
                } else {
                    // ディレクトリの場合にサブフォルダ抽出処理へ、ファイルは除外する。
                    if (new File(dir, filename).isDirectory()) {

                        File nomediaSub = new File(dir.toString() + "/" + filename + "/.nomedia");
                        if (!nomediaSub.exists()) {
                            return true;
                        } else {
                            DebugLog.d(TAG, ".noMediaがあれば除外　path=" + dir.toString()
                                    + ", filename=" + filename);
                        }
                    }
                    return false;
                }
            }

        };

        /**
         * Setting executeFlg to 1 here clears any earlier cancel, so every search starts live.
         * CommonFunc is built from the outer mContext.
         */
        public FileFilteredListClass(Context context, String dir, boolean selectMode, String filterText) {
            executeFlg = 1;
            cmnfnc = new CommonFunc(mContext);
            Type = cmnfnc.getType();

            if (filterText != null) {
                REGEXP_SEARCH = filterText;
            } else {
                REGEXP_SEARCH = null;
            }
        }

        /**
         * 検索対象フォルダ
         */
        private FilenameFilter DirectoryFilter = new FilenameFilter() {

            // Decides which subdirectories getFilesListSub descends into. The first matching rule
            // rejects, in this order: a .nomedia file in the child, the app folders under SHARP,
            // SEND_TRAY and its PHOTO folder, DCIM thumbnails, this package's folder, SDTHUMB,
            // then hidden names. Anything left passes only if it is a directory. Rules that test
            // the parent path stop all descent below that directory, but its own files are still
            // listed by the file filters.
            public boolean accept(File path, String filename) {
                DebugLog.d(TAG, "getFilesListSub path=" + path.toString()
                        + ", filename=" + filename);

                // Returning false during a cancel makes listFiles return no subdirectories, so the
                // recursion unwinds without going deeper.
                if (executeFlg == 999) {
                    DebugLog.d(TAG, "getFilesListSub cancel");
                    return false;
                }

                // These strings are regular expressions. matches() must cover the whole path,
                // hence the leading .*, and the CommonIFData values are inserted as regex text.
                // For example, if getAppName() returns App, the path /sdcard/App/SEND_TRAY/x
                // matches appNameSEND_TRAY.
                String pathRoot = ".*" + CommonIFData.getRootPath();
                String pathSEND_TRAY = ".*" + CommonIFData.getSendTray();
                String appNameSEND_TRAY = ".*" + CommonIFData.getAppName() + "/SEND_TRAY.*";
                String pathSHARP =  ".*SHARP/" + CommonIFData.getAppName() + ".*";
                String oldpathSHARP =  ".*SHARP/" + CommonIFData.getOldAppName() + ".*";
                
                // Looks for .nomedia inside the child entry, not inside path itself.
                File dir = new File(path.toString() + "/" + filename + "/.nomedia");
                if (dir.exists()) {
                    DebugLog.d(TAG, ".nomediafileは除外する。path=" + path.toString()
                                    + " filename=" + filename);
                    return false;
                } else if ((path.toString().matches(".*SHARP")
                        && filename.equalsIgnoreCase(CommonIFData.getAppName()))
                        || (path.toString().matches(".*SHARP")
                                && filename.equalsIgnoreCase(CommonIFData.getOldAppName()))) {
                    DebugLog.d(TAG, "SHARP/appNameフォルダは除外する。path=" + path.toString() +
                            ", filename=" + filename);
                    return false;
                } else if ((path.toString().matches(pathRoot)
                        && filename.equalsIgnoreCase("SEND_TRAY"))) {
                    DebugLog.d(TAG, "SHARP/appName/SEND_TRAYフォルダは除外する。path=" + path.toString()
                            + ", filename=" + filename);
                    return false;
                } else if (path.toString().matches(pathSEND_TRAY)) {
                    DebugLog.d(TAG, "SHARP/appName/SEND_TRAYフォルダは除外する。path=" + path.toString());
                    return false;
                } else if (path.toString().matches(".*DCIM.*")
                        && filename.matches(".*.thumbnails.*")) {
                    DebugLog.d(TAG, "DCIM/.thumbnailフォルダは除外する。path=" + path.toString()
                            + ", filename=" + filename);
                    return false;
                } else if (path.toString().matches(".*DCIM/.thumbnails.*")) {
                    DebugLog.d(TAG, "DCIM/.thumbnailフォルダは除外する。path=" + path.toString());
                    return false;                    
                } else if (path.toString().endsWith("SEND_TRAY")
                        && filename.equalsIgnoreCase("PHOTO")
                        || path.toString().endsWith(CommonIFData.getAppName())
                                && filename.equalsIgnoreCase("SEND_TRAY")) {
                    DebugLog.d(TAG, "DCIM/.thumbnailフォルダは除外する。path=" + path.toString() + filename);
                    return false;
                } else if (path.toString().matches(".*SEND_TRAY/PHOTO.*")) {
                    DebugLog.d(TAG, "SEND_TRAYのThumbnailフォルダは除外する。path=" + path.toString());
                    return false;
                } else if (path.toString().matches(".*jp.co.welrirel.printsystem.*")) {
                    DebugLog.d(TAG, "jp.co.welrirel.printsystemフォルダは除外する。path=" + path.toString());
                    return false;
                } else if (path.toString().matches(".*SDTHUMB.*")) {
                    DebugLog.d(TAG, "SDTHUMBフォルダは除外する。path=" + path.toString());
                    return false;
                } else if ((path.toString().matches(appNameSEND_TRAY))) {
                    DebugLog.d(TAG, "CommonIFData.appName + CommonIFData.SSEND_TRAY "+ "フォルダは除外する。path=" + path.toString());
                    return false;
                } else if ((path.toString().matches(pathSHARP))) {
                    DebugLog.d(TAG, "CommonIFData.SHARP + / + CommonIFData.appName"+ "フォルダは除外する。path=" + path.toString());
                    return false;
                } else if ((path.toString().matches(oldpathSHARP))) {
                    DebugLog.d(TAG, "CommonIFData.SHARP + / + CommonIFData.oldAppName"+ "フォルダは除外する。path=" + path.toString());
                    return false;
                } else if (filename.startsWith(".")) {
                    // 隠しフォルダは除外する
                    DebugLog.d(TAG, "getFilesList 隠しフォルダは除外する。path=" + path.toString() +
                            ", filename=" + filename);
                    return false;                    
                } else {
                    // path以下に存在するディレクトリを取得
                    return new File(path, filename).isDirectory();
                }
            }
        };

        /**
         * 検索対象ファイルフィルタ
         * PDFファイルのタイプで条件を比較
         */
        private FilenameFilter PDFFileFilter = new FilenameFilter() {

            // Accepts a regular file whose name passes CheckExp with type code "20" and, when
            // search text is set, contains it. Directories and other entries are rejected.
            public boolean accept(File dir, String filename) {
                // REGEXP_SEARCH != null で文字列チェックをする
                if (REGEXP_SEARCH != null) {
                    if (cmnfnc.CheckExp(filename, "20")) {
                        if (filename.contains(REGEXP_SEARCH)) {
                            if (new File(dir + "/" + filename).isFile()) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    if (cmnfnc.CheckExp(filename, "20")) {
                        if (new File(dir + "/" + filename).isFile()) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        };

        /**
         * File filter for type code "10". When isNotSendTrayActivity is false it also rejects
         * names for which isPngFile is true; the no-argument constructor keeps PNG files.
         */
        private class exsFileNameFilter implements FilenameFilter {
            
            private boolean isNotSendTrayActivity;
            
            exsFileNameFilter(boolean selectMode) {
                isNotSendTrayActivity = selectMode;
            }
            
            exsFileNameFilter() {
                isNotSendTrayActivity = true;
            }
            
            public boolean accept(File dir, String filename) {
                // REGEXP_SEARCH != null で文字列チェックをする
                if (REGEXP_SEARCH != null) {
                    if (cmnfnc.CheckExp(filename, "10")) {
                        if (filename.contains(REGEXP_SEARCH)) {
                            if (new File(dir + "/" + filename).isFile()) {
                                // PNG files pass only when isNotSendTrayActivity is true.
                                if (isNotSendTrayActivity || !cmnfnc.isPngFile(filename)) {
                                    return true;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    if (cmnfnc.CheckExp(filename, "10")) {
                        if (new File(dir + "/" + filename).isFile()) {
                            if (isNotSendTrayActivity || !cmnfnc.isPngFile(filename)) {
                                return true;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // Reached only when a file passed every other test but failed the PNG test.
                return false;
            }
        }

        /**
         * サブフォルダを含むファイル情報リスト取得
         * 
         * @return 配下のフォルダを含むファイル情報リスト
         */
        public ArrayList<FileInfoIF> getFilesList() {
            synchronized (fList) {
                return fList;
            }
        }

        /*
         * ソートアルゴリズムを取得します
         */
        public Comparator<FileInfoIF> getComparator(boolean selectMode) {
            // Stores the chosen comparator in the outer sortComparator as well as returning it.
            // Select mode uses the selected-list comparator; otherwise the send-tray comparator is
            // used.
            if (cmnfnc == null) {
                return null;
            }

            if (selectMode) {
                sortComparator = cmnfnc.getSelectedComparator();
            } else {
                sortComparator = cmnfnc.getSendTrayComparator();
            }
            return sortComparator;
        }

        /*
         * ファイル情報リストをディレクトリ(ファイル名)ごとに取得します
         */
        private List<File> getFilesList(String rootdir, boolean selectMode) throws IOException {
            // Returns a flat list. In select mode each directory File is followed by its matching
            // files, for example [/r/a, /r/a/1.pdf, /r/b, /r/b/2.pdf, /r, /r/3.pdf]; otherwise
            // only the files appear. Subdirectories come before their parents, and the root's own
            // entries are appended last.
            List<File> ansList = new ArrayList<File>();

            // Cleared here because RootDirectoryFilter can only set it, never reset it.
            noFlag = false;
            // 検索対象のトップディレクトリ
            File sdCardRoot = null;
            // A null, empty or "/" root falls back to the SD card root directory.
            if ((rootdir == null) || "".equals(rootdir) || "/".equals(rootdir)) {
                sdCardRoot = new File(CommonIFData.getSdcardRootDir());
            } else {
                sdCardRoot = new File(rootdir);
            }
            DebugLog.d(TAG, "getFilesList start sdCardRoot=" + sdCardRoot);

            // ルートディレクトリ以下のフォルダ
            File[] dirs = null;

            // An unreadable root leaves dirs null, so only the root's own files are checked below.
            if (sdCardRoot.canRead()) {
                dirs = sdCardRoot.listFiles(RootDirectoryFilter);
            } else {
                DebugLog.d(TAG, "ディレクトリの読み出しができません、スキップします。" + "path=" + sdCardRoot);
            }

            // A .nomedia file in the root means nothing is searched, not even the root's own
            // files, and executeFlg keeps its current value.
            if (noFlag) {
                // nomediaファイルを発見したら処理を抜ける.
                DebugLog.d(TAG, "RooTDirectoryで.nomediaファイル発見");
                return ansList;
            }

            if (dirs != null) {
                for (int i = 0; i < dirs.length; i++) {
                    DebugLog.d(TAG, "getFilesList dirs[" + i + "]");
                    try {
                        // Each call appends to and returns the same list. An IOException from one
                        // subtree is logged and the remaining subtrees are still walked.
                        ansList = getFilesListSub(dirs[i], ansList, selectMode);
                    } catch (IOException e) {
                        Log.e(TAG, "Exception", e);
                        DebugLog.d(TAG, "getFilesList " + e.getMessage() + " " + dirs[i]);
                    }
                    if (executeFlg == 999) {
                        break;
                    }
                }
            }

            File[] files;
            /*
             * ルート直下に対象ファイルがあるかチェック
             */
            if (Type.equalsIgnoreCase("10")) {
                files = sdCardRoot.listFiles(new exsFileNameFilter(selectMode));
            } else {
                files = sdCardRoot.listFiles(PDFFileFilter);
            }
            /*
             * ルート直下ファイルに対象ファイルが存在した場合に Listの最初に入れる
             */
            if (files != null) {
                int fcount = files.length;
                if (fcount > 0) {
                    if (selectMode) {
                        // In select mode the root directory is written just before its files so
                        // createFolderInfoList starts a new group for them; this group lands after
                        // all subtree groups.
                        ansList.add(sdCardRoot);
                        DebugLog.d(TAG, "getFilesList sdCardRoot=" + sdCardRoot.getName());
                    }
                    for (int i = 0; i < fcount; i++) {
                        ansList.add(files[i]);
                        DebugLog.d(TAG, "getFilesList sdCardRoot=" + sdCardRoot.getName()
                                + ", file[" + i + "]=" + files[i].getName());
                    }
                }
            }

            // 888 marks a finished walk, but a cancel (999) is never overwritten, so
            // FilesListSelect can still detect it and discard the list.
            if (executeFlg != 999) {
                executeFlg = 888;
            }
           return ansList;
        }

        /*
         * 指定したディレクトリ以下のファイル情報リストを取得します
         */
        private List<File> getFilesListSub(File myDir, List<File> ansList, boolean selectMode)
                throws IOException {

            List<File> ListDir = new ArrayList<File>();

            File[] dirs;

            // An unreadable directory contributes no subdirectories, but its files are still
            // passed to the file filter below.
            if (myDir.canRead()) {
                dirs = myDir.listFiles(DirectoryFilter);
            } else {
                DebugLog.d(TAG, "ディレクトリの読み出しができません、スキップします。" + "path=" + myDir);
                dirs = null;
            }

            if (dirs != null) {
                for (int j = 0; j < dirs.length; j++) {
                    // Checked before each child, so a cancel stops the recursion between
                    // directories and returns what was collected so far.
                    if (executeFlg == 999) {
                        DebugLog.d(TAG, "not start getFilesListSub for cancel");
                        return ansList;
                    }
                    try {
                        DebugLog.d(TAG, "getFilesListSub " + dirs[j]);
                        // Depth-first: every subdirectory is fully listed before this directory's
                        // own entry and files are added.
                        ansList = getFilesListSub(dirs[j], ansList, selectMode);
                    } catch (IOException e) {
                        Log.e(TAG, "IOException", e);
                        DebugLog.d(TAG, "getFilesListSub "  + e.getMessage() + " " + dirs[j]);
                    }
                }
            }

            // Also checked after the children, so a cancel that arrives during them skips listing
            // this directory's files.
            if (executeFlg == 999) {
                DebugLog.d(TAG, "getFilesListSub return list for cancel");
                return ansList;
            }

            /*
             * Dir配下に対象になるファイルがあるかチェック
             */
            File[] filesdir;
            if (cmnfnc.getType().equalsIgnoreCase("10")) {
                filesdir = myDir.listFiles(new exsFileNameFilter(selectMode));
            } else {
                filesdir = myDir.listFiles(PDFFileFilter);
            }
            /*
             * Dir配下に対象とするファイルがあれば更新する
             */
            if (filesdir != null) {
                int fcount = filesdir.length;
                if (fcount > 0) {
                    // The directory entry is written only in select mode, where it marks the start
                    // of a folder group.
                    if (selectMode) {
                        ansList.add(myDir);
                        DebugLog.d(TAG, "getFilesListSub myDir=" + myDir.getName());
                    }
                    /*
                     * 上記で取得したDir配下のファイルitemをListにセット
                     */
                    ListDir.clear();
                    for (int i = 0; i < fcount; i++) {
                        ListDir.add(filesdir[i]);
                        DebugLog.d(TAG, "getFilesListSub myDir=" + myDir.getName() + ", file["
                                + i + "]=" + filesdir[i].getName());
                    }
                    ansList.addAll(ListDir);
                }
            }

            return ansList;
        }

        /*
         * フォルダ配下のファイル取得処理
         */
        public FileInfoIF[] FilesListSelect(String rootdir, boolean selectMode) {
            // Returns null rather than an empty array when the walk throws, was cancelled or found
            // nothing. Otherwise it returns the grouped or flat FileInfoIF array from getFileInfo.
            FileInfoIF[] fileInfo = null;

            DebugLog.d(TAG, "SendTraySelect start path=" + rootdir);
            DebugLog.d(TAG, "SendTraySelect Type=" + Type);

            List<File> list;
            // Replaced here so each search starts with empty groups, and getMasterData afterwards
            // returns this search's folders.
            masterData = new ArrayList<FolderInfo>();

            if (rootdir.equalsIgnoreCase("/")) {
                rootdir = CommonIFData.getSdcardRootDir();
            }

            try {
                // ファイルリスト取得処理
                list = getFilesList(rootdir, selectMode);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                DebugLog.d(TAG, "SendTraySelect Type=" + Type + " and filelist get error="
                        + e.getMessage());
                return null;
            }

            DebugLog.d(TAG, "SendTraySelect Type=" + Type + " and exist data");
            // A cancelled walk's partial list is discarded rather than turned into file info.
            if (executeFlg == 999) {
                return null;
            }

            // 取得できるファイルが存在しなかった場合
            if (list.size() == 0) {
                return null;
            }

            /** FileInfo取得処理 **/
            try {
                // An OutOfMemoryError is logged and rethrown as a new error that carries only the
                // message.
                fileInfo = getFileInfo(list, selectMode);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "OutOfMemoryError", e);
                throw new OutOfMemoryError(e.getMessage());
            }

            return fileInfo;
        }

        private FileInfoIF[] getFileInfo(List<File> list, boolean isNotSendTrayActivity) {

            FileInfoIF[] fileInfo = null;

            // Select mode groups the flat list into FolderInfo entries appended to masterData,
            // sorts them with sortComparator and flattens them back through createFileInfoIF.
            // Send-tray mode builds one FileInfo per file and sorts that array directly.
            if (isNotSendTrayActivity) {
                // フォルダ・ファイルリストを作成する
                masterData.addAll(createFolderInfoList(list, isNotSendTrayActivity));
                // マスタをソートする
                cmnfnc.sortFolderInfoList(masterData, sortComparator);
                // マスタからFileInfoIF配列を作成する
                fileInfo = cmnfnc.createFileInfoIF(masterData);
            } else {
                fileInfo = createFileInfos(list, isNotSendTrayActivity);
                // FileInfoをソートする
                Arrays.sort(fileInfo, sortComparator);
            }

            return fileInfo;
        }

        private ArrayList<FolderInfo> createFolderInfoList(List<File> list, boolean selectMode) {

            // Depends on the list layout from getFilesList: a directory opens a new FolderInfo,
            // and the files after it belong to that folder until the next directory. For example,
            // [a, a1, a2, b, b1] yields folder a with a1 and a2, and folder b with b1. Files that
            // appear before any directory are dropped because fInfo is still null.
            ArrayList<FolderInfo> folder = new ArrayList<FolderInfo>();
            FolderInfo fInfo = null;
            for (File file : list) {
                // A cancel leaves out the current group; only groups already closed by a later
                // directory are returned.
                if (executeFlg == 999) {
                    break;
                }
                if (file.isFile()) {
                    FileInfo fi = getFileInfo(file, selectMode);
                    if (fInfo != null) {
                        fInfo.fileInfoLst.add(fi);
                    }
                } else {
                    // The previous group is added only when the next directory arrives; the last
                    // group is added after the loop.
                    if (fInfo != null) {
                        folder.add(fInfo);
                    }
                    fInfo = getFolderInfo(file);
                }
            }

            // 最後に処理したFolderInfoを追加
            if (fInfo != null) {
                folder.add(fInfo);
            }

            return folder;
        }

        private FileInfoIF[] createFileInfos(List<File> list, boolean selectMode) {

            // Converts each entry in list order. In send-tray mode getFilesList adds no directory
            // entries, so every entry is a file.
            ArrayList<FileInfo> folder = new ArrayList<FileInfo>();

            for (File file : list) {
                if (executeFlg == 999) {
                    break;
                }

                folder.add(getFileInfo(file, selectMode));
            }

            return folder.toArray(new FileInfoIF[0]);
        }

        public FileInfoIF[] FilesListSelectEx(boolean isNotSendTrayActivity) {

            // Builds the groups from MediaStore instead of the filesystem, then sorts and flattens
            // them. Unlike FilesListSelect, it returns whatever createFileInfoIF gives for an
            // empty or cancelled query rather than null.
            FileInfoIF[] fileInfo = null;

            masterData = new ArrayList<FolderInfo>();
            masterData.addAll(createFolderInfoList(isNotSendTrayActivity));
            cmnfnc.sortFolderInfoList(masterData, sortComparator);

            fileInfo = cmnfnc.createFileInfoIF(masterData);
            // Lists every result with its path, kind and modification time, but only when debug
            // logging is enabled.
            if (DebugLog.isDebugEnabled()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
                for (FileInfoIF info : fileInfo) {
                    DebugLog.v(TAG, info.getfLocalPath() + "[" + (info.isFile ? "file" : "folder")
                            + "]" + sdf.format(info.getLastModified()));
                }
            }
            return fileInfo;
        }

        /**
         * Selection templates; each ? is filled in order from selectionArgs.
         */
        private static final String MIME_TYPE_IN = "mime_type in (?,?)";
        private static final String MIME_TYPE = "mime_type=?";

        public ArrayList<FolderInfo> createFolderInfoList(boolean isNotSendTrayActivity) {
            // Queries MediaStore for JPEG and PNG images when Type is "10", otherwise for files
            // with the PDF MIME type, ordered by path. Each row that passes checkFileValidation is
            // attached to the FolderInfo for its parent directory, so folders appear in the order
            // their first file is met. Any exception is logged, and the folders built so far are
            // returned.
            ContentResolver contentResolver = FileFilteredClass.this.getContentResolver();
            ArrayList<FolderInfo> folder = new ArrayList<FolderInfo>();

            Cursor c = null;
            try {
                Uri uri;
                String query;
                String[] selectionArgs;
                if (Type.equalsIgnoreCase("10")) {
                    selectionArgs = new String[] {
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"),
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("png") };
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    query = MIME_TYPE_IN;
                } else {
                    selectionArgs = new String[] { MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension("pdf") };
                    uri = Uri.parse("content://media/external/file");
                    query = MIME_TYPE;
                }
                // The null projection returns every column, but only DATA, the file path, is read.
                c = contentResolver.query(uri, null, query, selectionArgs,
                        MediaStore.Images.Media.DATA + " ASC");
                if (c != null) {
                    int columnIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // On an empty cursor isAfterLast is already true after moveToFirst, so the
                    // loop body never runs.
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        if (executeFlg == 999) {
                            DebugLog.i(TAG, "FilesListSelectEx Canceled.");
                            break;
                        }
                        String path = c.getString(columnIndex);
                        File file = new File(path);
                        if (checkFileValidation(file, REGEXP_SEARCH)) {
                            FolderInfo fInfo = getFolderInfo(folder, new File(file.getParent()));
                            FileInfo fi = getFileInfo(file, isNotSendTrayActivity);
                            // Linking both ways lets each FileInfo reach its folder and each
                            // folder list its files.
                            fi.setParent(fInfo);
                            fInfo.fileInfoLst.add(fi);
                        }
                        c.moveToNext();
                    }
                } else {
                    DebugLog.i(TAG, "FilesListSelectEx query result is null.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            } finally {
                // The cursor is closed on every path, including after an exception or a cancel.
                if (c != null) {
                    c.close();
                }
            }
            return folder;
        }

        private FolderInfo getFolderInfo(ArrayList<FolderInfo> folder, File folderName) {
            // Linear search by path, so a list of n folders costs up to n comparisons per file. It
            // compares against the path that getFolderInfo(File) stores, so a folder created here
            // is found on the next lookup.
            FolderInfo fi = null;
            for (FolderInfo folderInfo : folder) {
                if (folderInfo.getfLocalPath().equals(folderName.getPath())) {
                    fi = folderInfo;
                    break;
                }
            }
            if (fi == null) {
                fi = getFolderInfo(folderName);
                folder.add(fi);
            }
            return fi;
        }

        /**
         * <ol>
         * <li>ファイルサイズ 0 byte 以下の場合 NG</li>
         * <li>隠しファイルの場合 NG</li>
         * <li>データ出力で使用するフォルダ内の場合 NG</li>
         * <li>ファイルタイプ(jpg/png/pdf)が異なる場合 NG</li>
         * <li>検索文字列が指定されファイル名に含まれない場合 NG</li>
         * <li>ディレクトリの場合 NG</li>
         * <li>親フォルダ階層に隠しフォルダがある場合 NG</li>
         * </ol>
         */
        private boolean checkFileValidation(File file, String search) {
            // Checks run in the documented order, and the first failure returns false.
            // File.length() is also 0 for a path that no longer exists, so such rows are skipped
            // too.
            String filePath = file.getAbsolutePath();
            if (0 == file.length()) {
                // スキップ、処理なし
                DebugLog.i(TAG, "checkFileValidation size0 file skipped. filePath=[" + filePath
                        + "]");
                return false;
            }
            if (file.isHidden()) {
                // スキップ、処理なし
                DebugLog.i(TAG, "checkFileValidation Hidden File skipped. filePath=[" + filePath
                        + "]");
                return false;
            }
            // This is a substring test, so any parent path that contains the app's root path, at
            // any depth, is excluded.
            if (file.getParent().contains((CommonIFData.getRootPath()))) {
                // スキップ、処理なし
                DebugLog.i(TAG, "checkFileValidation internalData skipped. filePath=[" + filePath
                        + "]");
                return false;
            }
            String fName = file.getName();
            // Typeで拡張子を確認する。Type以外ではスキップすること
            if (!cmnfnc.CheckExp(fName, Type)) {
                // スキップ、処理なし
                DebugLog.i(TAG, "checkFileValidation file skipped. CheckExp not " + Type
                        + " filePath=[" + filePath + "]");
                return false;
            }

            if (search != null) {
                if (fName != null && !fName.contains(search)) {
                    // スキップ、処理なし
                    DebugLog
                            .i(TAG, "checkFileValidation file skipped. REGEXP_SEARCH=[" + search
                                    + "] filePath=[" + filePath + "]");
                    return false;
                }
            }
            // 以下フォルダーチェック
            if (file.isDirectory()) {
                DebugLog.i(TAG, "checkFileValidation folder skipped. folderPath=[" + filePath + "]");
                return false;
            }
            // The ancestor walk runs only for types other than "10", so images inside hidden or
            // .nomedia folders still pass.
            if (!Type.equalsIgnoreCase("10") && isContainHiddenFolder(new File(file.getParent()))) {
                // スキップ、処理なし
                DebugLog.i(TAG, "checkFileValidation ContainHiddenFolder skipped. folderPath=["
                        + filePath + "]");
                return false;
            }

            return true;
        }

        /**
         * 上位環上にHidden folder or nomediaファイルを含むフォルダーがあるか
         */
        private boolean isContainHiddenFolder(File file) {
            
            // Walks up from file toward the filesystem root. It returns true as soon as a
            // directory is hidden or holds .nomedia, and false on reaching "/" or a parent that
            // does not exist. For example, for /storage/x/.private/docs, docs passes, then its
            // parent .private is hidden (on Unix a leading dot makes it so), so the result is
            // true.
            if (file.isHidden()) {
                return true;
            }
            if (new File(file.getAbsolutePath() + "/.nomedia").exists()) {
                return true;
            }
            if ("/".equals(file.getAbsolutePath())) {
                return false;
            }
            
            File cur = new File(file.getParent());
            boolean isHidden = false;
            if (cur.exists()) {
                if (cur.isHidden()) {
                    isHidden = true;
                } else {
                    isHidden = isContainHiddenFolder(cur);
                }
            }
            return isHidden;
        }

        private FolderInfo getFolderInfo(File file) {
            // The path stored here is what getFolderInfo(ArrayList, File) compares against when
            // looking up existing folders.
            FolderInfo fi = new FolderInfo();
            fi.setFullName(file.getName());
            fi.setLastModified(file.lastModified());
            fi.setfLocalPath(file.getPath());
            return fi;
        }

        private FileInfo getFileInfo(File file, boolean selectMode) {
            // Delegates to CommonFunc with this search's Type code.
            return cmnfnc.getFileInfo(file, Type, selectMode);
        }
    }
}
