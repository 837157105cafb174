// Stand-in for Google Maps' GoogleMap: keeps markers and the camera, computes the visible region
// (Web Mercator, 256 dp tiles) and draws markers as their icons on a plain background.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind one SupportMapFragment view. Camera moves take effect at once; the camera-idle
 * listener is called once on the main thread after one or more moves.
 */
public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE_DP = 256.0;
    /** Web Mercator shows latitudes up to this value. */
    private static final double MAX_LATITUDE = 85.0511287798;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }

        @Override
        public void redraw() {
            view.invalidate();
        }
    };
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean idlePending;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(View view) {
        this.view = view;
        dotPaint.setColor(Color.RED);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom);
        view.invalidate();
        if (!idlePending) {
            idlePending = true;
            handler.post(() -> {
                idlePending = false;
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /** The stand-in does not animate: the camera arrives at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(computeVisibleRegion());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The camera target sits in the middle of the area inside the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        view.invalidate();
    }

    /**
     * What a tap on the marker does: the click listener runs, and unless it returns true the camera
     * centres on the marker and its info window opens.
     */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    // ---- Web Mercator: world coordinates in dp, 256 dp per tile, 2^zoom tiles across.

    private double worldSize() {
        return TILE_SIZE_DP * Math.pow(2, camera.zoom);
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    private static double worldY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private static double latitudeAt(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Width and height in px of the area inside the padding; the screen size before layout. */
    private int[] innerSizePx() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new int[] {
            Math.max(0, width - paddingLeft - paddingRight),
            Math.max(0, height - paddingTop - paddingBottom)
        };
    }

    private VisibleRegion computeVisibleRegion() {
        double world = worldSize();
        int[] size = innerSizePx();
        double halfWidth = size[0] / density() / 2;
        double halfHeight = size[1] / density() / 2;
        double centerX = worldX(camera.target.longitude, world);
        double centerY = worldY(camera.target.latitude, world);
        double north = latitudeAt(Math.max(0, centerY - halfHeight), world);
        double south = latitudeAt(Math.min(world, centerY + halfHeight), world);
        double west = -180.0;
        double east = 180.0;
        if (2 * halfWidth < world) {
            // LatLng wraps a longitude past 180 around, so a region across the 180th meridian
            // gets its west edge east of its east edge.
            west = centerX - halfWidth;
            east = centerX + halfWidth;
            west = west / world * 360.0 - 180.0;
            east = east / world * 360.0 - 180.0;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /** Screen position in px of a point, on the copy of the world nearest the camera. */
    private float[] toScreen(LatLng point) {
        double world = worldSize();
        double dx = worldX(point.longitude, world) - worldX(camera.target.longitude, world);
        dx -= Math.rint(dx / world) * world;
        double dy = worldY(point.latitude, world) - worldY(camera.target.latitude, world);
        int[] size = innerSizePx();
        return new float[] {
            (float) (paddingLeft + size[0] / 2.0 + dx * density()),
            (float) (paddingTop + size[1] / 2.0 + dy * density())
        };
    }

    /** Draws each marker's icon with its bottom centre on the marker's point, low z-index first. */
    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        List<Marker> ordered = new ArrayList<>(markers);
        Collections.sort(ordered, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : ordered) {
            float[] point = toScreen(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float top = point[1];
            if (bitmap != null) {
                top = point[1] - bitmap.getHeight();
                canvas.drawBitmap(bitmap, point[0] - bitmap.getWidth() / 2f, top, null);
            } else {
                canvas.drawCircle(point[0], point[1], 6 * density(), dotPaint);
            }
            if (marker.isInfoWindowShown() && infoWindowAdapter != null) {
                drawInfoWindow(canvas, marker, point[0], top);
            }
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, float centerX, float bottom) {
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        window.measure(unspecified, unspecified);
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        canvas.save();
        canvas.translate(centerX - window.getMeasuredWidth() / 2f, bottom - window.getMeasuredHeight());
        window.draw(canvas);
        canvas.restore();
    }
}
