package com.drabelia.mkbase.pointreport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drabelia.mkbase.pointreport.data.PointDatabase;
import com.drabelia.mkbase.pointreport.data.dao.PointDao;
import com.drabelia.mkbase.pointreport.data.entity.BuriedPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The hand-written Room classes of the point report: insert, the oldest-ten query, delete by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointDatabaseTest {

    @Test
    public void queryGivesTheTenOldestOfATypeAndDeleteRemovesThem() throws Throwable {
        // Room refuses the main thread, as PointManager knows: run the DAO on a worker thread.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                insertQueryDelete();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] != null) throw failure[0];
    }

    private void insertQueryDelete() {
        PointDao dao = PointDatabase.Companion.getInstance().pointDao();
        for (int i = 0; i < 12; i++) {
            dao.insertPoints(new BuriedPoint("w" + i, 1, "{\"n\":" + i + "}", 1000L + i));
        }
        dao.insertPoints(new BuriedPoint("e0", 2, "{}", 500L));

        List<BuriedPoint> works = dao.getPointsByType(1).blockingFirst();
        assertEquals(10, works.size());
        assertEquals("w0", works.get(0).getId());
        assertEquals("{\"n\":9}", works.get(9).getData());

        dao.deletePoints(works.toArray(new BuriedPoint[0]));
        List<BuriedPoint> rest = dao.getPointsByType(1).blockingFirst();
        assertEquals(2, rest.size());
        assertEquals(1011L, rest.get(1).getTimestamp());
        assertEquals(1, dao.getPointsByType(2).blockingFirst().size());
    }
}
