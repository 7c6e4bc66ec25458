package app.webcam;

import list.RowAdapter;

import java.util.concurrent.ConcurrentSkipListMap;

public final class EntryCache extends RowAdapter {

    /**
     * ConcurrentSkipListMap keeps keys sorted and allows access from several threads.
     */
    public ConcurrentSkipListMap map;

}
