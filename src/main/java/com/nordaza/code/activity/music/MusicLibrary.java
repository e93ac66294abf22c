/*
 * Builds a process-wide list of device audio files from the media store: the first getInstance
 * call stores the resolver and runs the constructor, which reads every row of the external audio
 * table into the static units list. Later calls return the same instance and ignore their
 * resolver, so the list is a snapshot taken on first use.
 */
package com.nordaza.code.activity.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.nordaza.code.model.musicentity.UnitInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicLibrary
{
    private static MusicLibrary instance;

    private static List<UnitInfo> units = new ArrayList<UnitInfo>();

    private Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private String[] projection = { Media._ID, Media.TITLE, Media.DATA, Media.ALBUM, Media.ARTIST, Media.DURATION,
            Media.SIZE };

    /**
     * Set just before the constructor runs, which needs it to be non-null.
     */
    private static ContentResolver contentResolver;

    private MusicLibrary()
    {
        Cursor musicCursor = contentResolver.query(contentUri, null, null, null, null);
        // A null cursor or an empty table leaves units empty.
        if (musicCursor != null && musicCursor.moveToFirst())
        {
            // get columns
            int titleColumn = musicCursor.getColumnIndex(Media.TITLE);
            int albumColumn = musicCursor.getColumnIndex(Media.ALBUM);
            int idColumn = musicCursor.getColumnIndex(Media._ID);
            int durationColumn = musicCursor.getColumnIndex(Media.DURATION);
            int sizeColumn = musicCursor.getColumnIndex(Media.SIZE);
            int artistColumn = musicCursor.getColumnIndex(Media.ARTIST);
            int dataColumn = musicCursor.getColumnIndex(Media.DATA);
            do
            {
                String title = musicCursor.getString(titleColumn);
                String album = musicCursor.getString(albumColumn);
                long id = musicCursor.getLong(idColumn);
                int durationTime = musicCursor.getInt(durationColumn);
                long size = musicCursor.getLong(sizeColumn);
                String artist = musicCursor.getString(artistColumn);
                String data = musicCursor.getString(dataColumn);

                // Each UnitInfo takes the row id and title; album, duration in milliseconds, size
                // in bytes and the file path are set afterwards.
                UnitInfo unit = new UnitInfo(id, title);
                unit.setAlbum(album);
                unit.setDuration(durationTime);
                unit.setSize(size);
                unit.setUrl(data);
                units.add(unit);
            } while (musicCursor.moveToNext());
        }
    }

    public static MusicLibrary getInstance(ContentResolver resolver)
    {
        if (instance == null)
        {
            contentResolver = resolver;
            instance = new MusicLibrary();
        }
        return instance;
    }

    public List<UnitInfo> getUnits()
    {
        return units;
    }

    /**
     * Builds a content URI for one row, e.g. id 42 gives the external audio URI with /42 appended,
     * usable for opening that file through a resolver.
     */
    public Uri getUriForId(long id)
    {
        return ContentUris.withAppendedId(contentUri, id);
    }
}
