package jp.co.welrirel.printsystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import jp.co.welrirel.printsystem.utils.SectionableAdapter;

/** The rules the older screens rest on: file checks, sorting, folder lists, caches, versions. */
@RunWith(RobolectricTestRunner.class)
public class LegacyRulesTest {

    /**
     * The Robolectric application, used for the cache folder, string resources and system
     * services.
     */
    private Context context;
    private CommonFunc cmnfnc;

    /**
     * Runs before each test. The storage state is set first so that getAppliRootPath, called next,
     * sees mounted storage; the tests then read paths such as the send tray and the cache root
     * from CommonIFData.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cmnfnc = new CommonFunc(context);
        cmnfnc.getAppliRootPath();
    }

    /**
     * Writes an all-black RGB JPEG of the given size, making the folder first; the result of
     * mkdirs is ignored because the folder may already exist. The size decides the pixel check:
     * 640 x 480 passes and 100 x 80 fails.
     */
    private File jpeg(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * A record with a local path under /photos and the given last-modified value, which is all the
     * name and time comparators need.
     */
    private static FileInfoIF info(String name, long modified) {
        FileInfoIF info = new FileInfoIF();
        info.setfLocalPath("/photos/" + name);
        info.setFullName(name);
        info.setLastModified(modified);
        return info;
    }

    /**
     * The folder's name is the last part of its path, so "/photos/z" gives "z"; the files go into
     * fileInfoLst in the order given.
     */
    private static FolderInfo folder(String path, boolean open, FileInfoIF... files) {
        FolderInfo folder = new FolderInfo();
        folder.setfLocalPath(path);
        folder.setFullName(new File(path).getName());
        folder.setOpen(open);
        folder.fileInfoLst.addAll(Arrays.asList(files));
        return folder;
    }

    /**
     * The case of the extension does not count (".JPG" is a photo). The photo type takes jpg and
     * png, the PDF type takes pdf, and a bare "pdf" with no dot fails.
     */
    @Test
    public void fileTypesAreTakenFromTheExtension() {
        assertTrue(cmnfnc.CheckExp("a.JPG", CommonIFData.PHOTO_PRINT));
        assertTrue(cmnfnc.CheckExp("a.png", CommonIFData.PHOTO_PRINT));
        assertFalse(cmnfnc.CheckExp("a.pdf", CommonIFData.PHOTO_PRINT));
        assertTrue(cmnfnc.CheckExp("a.pdf", CommonIFData.PDF_PRINT));
        assertFalse(cmnfnc.CheckExp("pdf", CommonIFData.PDF_PRINT));
    }

    @Test
    public void fileChecksGiveTheMessageOfTheFault() throws Exception {
        File dir = new File(context.getCacheDir(), "check");
        FileInfoIF good = cmnfnc.getFileInfo(jpeg(dir, "good.jpg", 640, 480), CommonIFData.PHOTO_PRINT, true);
        assertEquals(-1, cmnfnc.checkFileError(good, CommonIFData.PHOTO_PRINT));

        FileInfoIF small = cmnfnc.getFileInfo(jpeg(dir, "small.jpg", 100, 80), CommonIFData.PHOTO_PRINT, true);
        assertEquals(CommonIFData.ID_UNDER_PIXEL_SIZE, cmnfnc.checkFileError(small, CommonIFData.PHOTO_PRINT));

        // Five bytes are no complete image, so the check fails on reading the image rather than on
        // its size.
        File broken = new File(dir, "broken.jpg");
        Files.write(broken.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        assertEquals(CommonIFData.ID_PRINT_ERROR_PNG,
                cmnfnc.checkFileError(cmnfnc.getFileInfo(broken, CommonIFData.PHOTO_PRINT, true), CommonIFData.PHOTO_PRINT));

        // Copies of the good record keep its other fields, so each assertion trips exactly one
        // rule: zero size, one byte over FILESIZEMAX, or a long name.
        FileInfoIF empty = new FileInfoIF(good);
        empty.setSize(0);
        assertEquals(CommonIFData.ID_ZERO_SIZE_FILE, cmnfnc.checkFileError(empty, CommonIFData.PHOTO_PRINT));
        FileInfoIF large = new FileInfoIF(good);
        large.setSize(CommonIFData.FILESIZEMAX + 1);
        assertEquals(CommonIFData.FILE_SIZE_LIMIT, cmnfnc.checkFileError(large, CommonIFData.PHOTO_PRINT));
        FileInfoIF longName = new FileInfoIF(good);
        // new char[201] holds 201 NUL characters, each replaced by 'a', so the name is 205
        // characters long with ".jpg".
        longName.setFullName(new String(new char[201]).replace('\0', 'a') + ".jpg");
        assertEquals(CommonIFData.ID_OVER_FILE_NAME, cmnfnc.checkFileError(longName, CommonIFData.PHOTO_PRINT));

        // For the PDF type the content is read as well as the extension: text saved under a .pdf
        // name gives the PDF check error.
        File notPdf = new File(dir, "not.pdf");
        Files.write(notPdf.toPath(), "no pdf".getBytes());
        assertEquals(CommonIFData.ID_CHECK_ERROR_PDF,
                cmnfnc.checkFileError(cmnfnc.getFileInfo(notPdf, CommonIFData.PDF_PRINT, true), CommonIFData.PDF_PRINT));
    }

    @Test
    public void aNameAlreadyInTheTrayIsCopiedUnderAnotherName() throws Exception {
        // The type is set first because the tray path and the name check below follow it. Emptying
        // the PHOTO folder makes the name free (0); once a file of that name exists the check
        // gives 1 and the tray counts one file.
        cmnfnc.setType(CommonIFData.PHOTO_PRINT);
        File tray = new File(CommonIFData.getSendTrayPath(), "PHOTO");
        cmnfnc.deleteFolder(tray);
        assertEquals(0, cmnfnc.isThisFileCopyPossible("a.jpg"));
        jpeg(tray, "a.jpg", 320, 320);
        assertEquals(1, cmnfnc.isThisFileCopyPossible("a.jpg"));
        assertEquals(1, cmnfnc.getCountOfSendTray(CommonIFData.PHOTO_PRINT));
    }

    @Test
    public void aThumbnailTurnedByItsPhotosExifIsTurnedWhole() {
        // A turn of 90 degrees swaps the sides: 200 x 150 becomes 150 x 200.
        Bitmap turned = cmnfnc.setRotateBmpDegree(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888), 90);
        assertEquals(150, turned.getWidth());
        assertEquals(200, turned.getHeight());
    }

    @Test
    public void foldersAndFilesFollowTheChosenSortOrder() {
        // Trace: by name, y sorts before z, and flattening lists each folder followed by its files
        // only when it is open, so closed y adds nothing and open z adds a and b. By time
        // descending, y (2) comes before z (1) and z's files run a (3) then b (1); by time
        // ascending, z comes first with b before a.
        FileInfoIF a = info("a.jpg", 3);
        FileInfoIF b = info("b.jpg", 1);
        FileInfoIF c = info("c.jpg", 2);
        ArrayList<FolderInfo> folders = new ArrayList<>(Arrays.asList(folder("/photos/z", true, a, b), folder("/photos/y", false, c)));
        folders.get(0).setLastModified(1);
        folders.get(1).setLastModified(2);

        // The chosen order is static in CommonIFData and getSelectedComparator reads it, so it
        // stays set for the tests that follow.
        CommonIFData.setSelectedSortType(CommonIFData.sortType.nameAsc);
        cmnfnc.sortFolderInfoList(folders, cmnfnc.getSelectedComparator());
        assertEquals("/photos/y", folders.get(0).getfLocalPath());
        // A closed folder lists no files.
        assertArrayEquals(new FileInfoIF[] {folders.get(0), folders.get(1), a, b}, cmnfnc.createFileInfoIF(folders));

        CommonIFData.setSelectedSortType(CommonIFData.sortType.timeDesc);
        cmnfnc.sortFolderInfoList(folders, cmnfnc.getSelectedComparator());
        assertEquals("/photos/y", folders.get(0).getfLocalPath());
        assertEquals(Arrays.asList(a, b), folders.get(1).fileInfoLst);
        CommonIFData.setSelectedSortType(CommonIFData.sortType.timeAsc);
        cmnfnc.sortFolderInfoList(folders, cmnfnc.getSelectedComparator());
        assertEquals(Arrays.asList(b, a), folders.get(0).fileInfoLst);
    }

    @Test
    public void folderCacheKeepsFoldersTheirStateAndFiles() throws Exception {
        // With the PDF type the cache is pdfCache.dat under the SD cache root. Deleting it first
        // makes the read return null, and null lists are accepted in that case.
        cmnfnc.setType(CommonIFData.PDF_PRINT);
        new File(CommonIFData.getSdCacheRootdir(), "pdfCache.dat").delete();
        assertNull(cmnfnc.readFolderInfoToCache(null, null));

        cmnfnc.writeFolderInfoToCache(new ArrayList<>(Arrays.asList(folder("/docs", false, info("x.pdf", 5)))));
        ArrayList<FileInfoIF> folderList = new ArrayList<>();
        ArrayList<ArrayList<FileInfoIF>> fileLists = new ArrayList<>();
        // The read also fills the two lists passed in: folderList gets each folder, and fileLists
        // gets each folder's file list, in the same order.
        ArrayList<FolderInfo> read = cmnfnc.readFolderInfoToCache(fileLists, folderList);
        assertEquals(1, read.size());
        assertEquals("/docs", read.get(0).getfLocalPath());
        assertFalse(read.get(0).isOpen());
        assertEquals("x.pdf", read.get(0).fileInfoLst.get(0).getFullName());
        assertEquals(5, read.get(0).fileInfoLst.get(0).getLastModified());
        assertEquals(read.get(0), folderList.get(0));
        assertEquals(read.get(0).fileInfoLst, fileLists.get(0));

        // Clearing the app's caches removes it.
        cmnfnc.deleteSDCacheFile();
        // After deleteSDCacheFile the read finds no cache again and returns null.
        assertNull(cmnfnc.readFolderInfoToCache(null, null));
    }

    @Test
    public void foldersAreOpenUnlessClosedByTheUser() {
        // Saved states for the photo type are cleared first, so a folder with no saved state reads
        // as open. The state is kept per path and per type, so closing it for photos leaves it
        // open for PDFs.
        cmnfnc.allDeleteIsOpenFolder(CommonIFData.PHOTO_PRINT);
        assertTrue(cmnfnc.getIsOpenFolder("/photos/z", CommonIFData.PHOTO_PRINT));
        cmnfnc.updateIsOpen("/photos/z", CommonIFData.PHOTO_PRINT, false);
        assertFalse(cmnfnc.getIsOpenFolder("/photos/z", CommonIFData.PHOTO_PRINT));
        assertTrue(cmnfnc.getIsOpenFolder("/photos/z", CommonIFData.PDF_PRINT));
        cmnfnc.updateIsOpen("/photos/z", CommonIFData.PHOTO_PRINT, true);
        assertTrue(cmnfnc.getIsOpenFolder("/photos/z", CommonIFData.PHOTO_PRINT));
    }

    @Test
    public void informationIsNewUntilItsVersionIsChecked() {
        // A message is new while the latest version from HttpClient differs from the last one
        // checked. Setting the latest version also makes it readable as the latest connected one,
        // and with no latest version there is nothing new.
        HttpClient.setLatestVer("2026.12.01.00");
        cmnfnc.setLatestCheckedVerInPreference("2026.11.01.00");
        assertTrue(cmnfnc.existsNewMessage());
        assertEquals("2026.12.01.00", cmnfnc.getLatestConnectedVerFromPreference());
        cmnfnc.setLatestCheckedVerInPreference("2026.12.01.00");
        assertFalse(cmnfnc.existsNewMessage());
        HttpClient.setLatestVer(null);
        assertFalse(cmnfnc.existsNewMessage());
    }

    @Test
    public void informationPageIsCheckedOnTheServer() {
        Hosts.start();
        HttpClient.setConnectivityManager((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        assertTrue(HttpClient.checkMessagePageConnection(context.getString(R.string.Message_url)));
        assertEquals("2026.12.01.00", HttpClient.getLatestLookedVer());
        assertFalse(HttpClient.checkMessagePageConnection("http://127.0.0.1:18080/closed/message.html"));
        assertEquals(404, HttpClient.getHttpResponseCode());
    }

    /** Sections of 5 open files and 1 closed folder over 4 columns. */
    private static class Tiles extends SectionableAdapter {
        /**
         * Section 0 is the open folder /a with five files and section 1 the closed /b with one;
         * getTypeFor gives type 0 to the first five positions and 1 to the sixth.
         */
        final FileInfoIF[] headers = {folder("/a", true), folder("/b", false)};
        final int[] counts = {5, 1};
        /**
         * Each position passed to bindView, so the test sees which tiles were filled.
         */
        final ArrayList<Integer> bound = new ArrayList<>();

        Tiles(LayoutInflater inflater) {
            // The ids name the header part, the item holder and the folder path view inside
            // R.layout.tile_row, and 4 is the number of columns in a row.
            super(inflater, R.layout.tile_row, R.id.layout_directory, R.id.bookRow_itemHolder, R.id.folder_path, 4);
        }

        @Override public Object getItem(int position) { return position; }
        @Override protected int getDataCount() { return 6; }
        @Override protected int getSectionsCount() { return 2; }
        @Override protected int getCountInSection(int section) { return counts[section]; }
        @Override protected int getTypeFor(int position) { return position < 5 ? 0 : 1; }
        @Override protected FileInfoIF getHeaderForSection(int section) { return headers[section]; }
        @Override protected String getHeaderFolderPath(FileInfoIF header) { return header.getfLocalPath(); }
        @Override protected void bindView(View item, int position) { bound.add(position); }
        @Override protected void bindView2(View filler, int row) { }
    }

    /**
     * Three rows: the five files of /a fill two rows of four columns, and closed /b takes one row
     * holding only its header. Building rows 0 and 1 binds positions 0 to 4 (four, then one); row
     * 2 shows /b's header, hides the item holder and binds nothing more.
     */
    @Test
    public void tilesShowEachFolderOnItsFirstRowAndNoFilesOfAClosedOne() {
        Tiles tiles = new Tiles(LayoutInflater.from(context));
        FrameLayout parent = new FrameLayout(context);
        assertEquals(3, tiles.getCount());

        // With no view to reuse, each call inflates a new row.
        View first = tiles.getView(0, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_directory).getVisibility());
        assertEquals(tiles.headers[0], first.findViewById(R.id.layout_directory).getTag());
        View second = tiles.getView(1, null, parent);
        assertEquals(View.GONE, second.findViewById(R.id.layout_directory).getVisibility());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), tiles.bound);

        View closed = tiles.getView(2, null, parent);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.layout_directory).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.bookRow_itemHolder).getVisibility());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), tiles.bound);
    }
}
