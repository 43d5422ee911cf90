/*
 * Checks the food-material and effect screens against the test server. It covers paging the
 * material list by dragging at its end, keyword search and opening a material's details from its
 * JSON. It also covers the effect list, whose selection drives a grid of matching materials. Loads
 * are awaited with waitFor, and failure cases stop the server and then wait for the
 * connection-failure toasts.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easy.ifoodapp.xdo.MaterialOriginDO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17, 18 and 19: food materials, a material's nutrients, and effects. */
public class MaterialsTest extends AppTest {

    /**
     * Types the keyword and then sends an Enter key-down, which is what starts a search in these
     * screens.
     */
    private static void search(EditText box, String keyword) {
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void materialsPageSearchLoadMoreAndOpen() {
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        ListView list = materials.findViewById(R.id.lv_materialOrigins);
        // The first page holds ten materials, and row 0's effect text comes from the first record.
        waitFor(() -> list.getCount() == 10);
        assertEquals("补血、明目", text(row(list, 0), R.id.material_effect));

        // With the list at row 9, the last of the page, a drag on the refresh layout asks for the
        // next page, and the two more records bring the list to 12.
        list.setSelection(9);
        settle();
        drag(materials.findViewById(R.id.refreshLayout), 300, 100);
        waitFor(() -> list.getCount() == 12);
        assertEquals("百合", text(row(list, 11), R.id.material_name));

        // Searching 红 narrows the list to its single match. An empty keyword brings back the first
        // page of ten, not all twelve.
        search(materials.findViewById(R.id.material_search), "红");
        waitFor(() -> list.getCount() == 1);
        assertEquals("红枣", text(row(list, 0), R.id.material_name));
        search(materials.findViewById(R.id.material_search), "");
        waitFor(() -> list.getCount() == 10);

        // The clicked material goes to MaterialInfoActivity as Gson JSON under jsondata. Row 6 is
        // beef, the same record the nutrient test takes from the server data.
        shadowOf(list).performItemClick(6);
        Intent info = nextStarted(materials);
        assertEquals(MaterialInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("牛肉", new Gson().fromJson(info.getStringExtra("jsondata"), MaterialOriginDO.class).getName());
    }

    @Test
    public void failedMaterialRequestsAreToldAndLeaveTheListWhole() {
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        ListView list = materials.findViewById(R.id.lv_materialOrigins);
        waitFor(() -> list.getCount() == 10);
        // Stopping the server after the first page lets load-more and then search each fail with
        // their own toast.
        server.stop();

        list.setSelection(9);
        settle();
        drag(materials.findViewById(R.id.refreshLayout), 300, 100);
        assertTrue(waitForToast(1).startsWith("连接服务器失败"));
        search(materials.findViewById(R.id.material_search), "红");
        assertTrue(waitForToast(2).startsWith("连接服务器失败"));
        assertEquals(0, list.getCount());
    }

    @Test
    public void materialInfoShowsEveryNutrient() {
        MaterialOriginDO beef = server.data.materials.get(6);
        // The beef record is turned into a JSON tree so that its keys can be matched to view ids.
        JsonObject json = new Gson().toJsonTree(beef).getAsJsonObject();
        MaterialInfoActivity info = Robolectric.buildActivity(MaterialInfoActivity.class,
                intent(MaterialInfoActivity.class, "jsondata", json.toString())).setup().get();
        int shown = 0;
        for (Map.Entry<String, com.google.gson.JsonElement> field : json.entrySet()) {
            // Each key K is looked up as the view id material_K. getIdentifier returns 0 when no
            // such id exists, and keys without a matching view are skipped, so only shown fields
            // are counted.
            int id = info.getResources().getIdentifier("material_" + field.getKey(), "id", info.getPackageName());
            if (id != 0 && info.findViewById(id) != null) {
                assertEquals(field.getKey(), field.getValue().getAsString(), text(info, id));
                shown++;
            }
        }
        // Twenty-six of the record's fields have a view on the screen, each showing the field's
        // value as a string.
        assertEquals(26, shown);
    }

    @Test
    public void effectsListTheirMaterialsAndFilterLocally() {
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
        ListView list = effects.findViewById(R.id.lv_effects);
        GridView grid = effects.findViewById(R.id.gv_effect);
        // The effect list and the grid load separately, so the wait covers both: ten effects, and
        // four materials for the first effect.
        waitFor(() -> list.getCount() == 10 && grid.getAdapter() != null && grid.getCount() == 4);
        assertEquals("补血", text(row(list, 0), R.id.tv_effect));
        assertEquals("黑木耳", ((MaterialOriginDO) grid.getItemAtPosition(2)).getName());

        // Picking effect 5 reloads the grid with that effect's three materials. getView with a
        // null convertView builds row 2 directly so its name can be read.
        shadowOf(list).performItemClick(5);
        waitFor(() -> grid.getCount() == 3 && text(grid.getAdapter().getView(2, null, grid), R.id.tv_material_name).equals("百合"));

        // Searching 安 leaves only that effect in the list, and the grid again shows four
        // materials.
        search(effects.findViewById(R.id.effect_search), "安");
        waitFor(() -> list.getCount() == 1 && grid.getCount() == 4);
        assertEquals("安神", list.getItemAtPosition(0));
        search(effects.findViewById(R.id.effect_search), "");
        waitFor(() -> list.getCount() == 10);
    }

    @Test
    public void searchEffectMatchesPartsOfNamesAndNeedsTheList() {
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class).setup().get();
        GridView grid = effects.findViewById(R.id.gv_effect);
        waitFor(() -> ((ListView) effects.findViewById(R.id.lv_effects)).getCount() == 10 && grid.getCount() == 4);
        // searchEffect matches part of a name, keeps list order (健脾 before 健脑), and returns an
        // empty list when nothing matches.
        assertEquals(Collections.singletonList("补血"), effects.searchEffect("血"));
        assertEquals(Arrays.asList("健脾", "健脑"), effects.searchEffect("健"));
        assertEquals(Collections.emptyList(), effects.searchEffect("辣"));

        // With the server gone, picking an effect toasts and leaves the grid empty.
        server.stop();
        shadowOf((ListView) effects.findViewById(R.id.lv_effects)).performItemClick(1);
        assertTrue(waitForToast(1).startsWith("连接服务器失败"));
        assertEquals(0, grid.getCount());
        // A screen started offline never gets its effect list, so searchEffect returns null there
        // rather than an empty list.
        EffectActivity offline = Robolectric.buildActivity(EffectActivity.class).setup().get();
        assertNull(offline.searchEffect("血"));
        assertTrue(waitForToast(2).startsWith("连接服务器失败"));
    }
}
