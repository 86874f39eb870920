/*
 * Tests DBUtils.saveData master-detail saving against Mockito mocks of IService whose save and
 * saveBatch return true unless a test stubs otherwise. The cases cover one detail list, parallel
 * arrays that pair services with lists by index, a failing detail batch, a master with no key, and
 * the overload that saves through the services the entities hold. In each passing case the value
 * of the master's @FieldKey field must end up in every detail's @FieldMain field.
 */
package com.eo.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eo.common.FieldKey;
import com.eo.common.FieldMain;

import java.util.List;

import lombok.Data;
import org.junit.jupiter.api.Test;

class DBUtilsTest {

    @Data
    static class Order {
        /**
         * Each new Order starts with key M1, the value the tests expect copied into every detail.
         */
        @FieldKey
        private String id = "M1";
        /**
         * The two-argument saveData overload saves the entity through this field, as the last test
         * verifies.
         */
        private IService<Order> service;
    }

    @Data
    static class Item {
        @FieldMain
        private String orderId;
        private IService<Item> service;
    }

    /**
     * Pay has no service field, so it is only used with the overloads that take services as
     * arguments.
     */
    @Data
    static class Pay {
        @FieldMain
        private String orderId;
    }

    @SuppressWarnings("unchecked")
    private static <T> IService<T> service() {
        IService<T> service = mock(IService.class);
        when(service.save(any())).thenReturn(true);
        when(service.saveBatch(anyCollection())).thenReturn(true);
        return service;
    }

    @Test
    void savesMasterAndDetailsCarryingItsKey() {
        IService<Order> orders = service();
        IService<Item> items = service();
        Order order = new Order();
        List<Item> details = List.of(new Item(), new Item());

        assertTrue(DBUtils.saveData(orders, order, items, details));
        verify(orders).save(order);
        verify(items).saveBatch(details);
        details.forEach(d -> assertEquals("M1", d.getOrderId()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void eachDetailServiceSavesItsOwnList() {
        IService<Order> orders = service();
        IService<Item> items = service();
        IService<Pay> pays = service();
        List<Item> itemList = List.of(new Item(), new Item());
        List<Pay> payList = List.of(new Pay());

        assertTrue(DBUtils.saveData(orders, new Order(), new IService[]{items, pays}, new List[]{itemList, payList}));
        verify(items).saveBatch(itemList);
        verify(pays).saveBatch(payList);
        assertEquals("M1", itemList.get(1).getOrderId());
        assertEquals("M1", payList.get(0).getOrderId());
    }

    @Test
    void eachCallReportsItsOwnDetailResult() {
        IService<Order> orders = service();
        IService<Item> items = service();
        // A failing batch makes the call false, while the next call with an empty list still gives
        // true, so the result reflects that call alone.
        when(items.saveBatch(anyCollection())).thenReturn(false);

        assertFalse(DBUtils.saveData(orders, new Order(), items, List.of(new Item())));
        assertTrue(DBUtils.saveData(orders, new Order(), items, List.of()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void detailsWithoutTheMasterKeyAreAFailure() {
        Order order = new Order();
        // A null master key must make all three overloads report false.
        order.setId(null);
        order.setService(service());
        Item item = new Item();
        item.setService(service());
        List<Item> details = List.of(item);

        assertFalse(DBUtils.saveData(order.getService(), order, item.getService(), details));
        assertFalse(DBUtils.saveData(order.getService(), order, new IService[]{item.getService()}, new List[]{details}));
        assertFalse(DBUtils.saveData(order, details));
    }

    @Test
    void savesThroughTheServicesTheEntitiesHold() {
        Order order = new Order();
        order.setService(service());
        Item item = new Item();
        item.setService(service());

        assertTrue(DBUtils.saveData(order, List.of(item)));
        verify(order.getService()).save(order);
        verify(item.getService()).saveBatch(List.of(item));
        assertEquals("M1", item.getOrderId());

        // Returning false and then true shows that, with no details, the two-argument overload
        // reports the master save result.
        when(order.getService().save(order)).thenReturn(false, true);
        assertFalse(DBUtils.saveData(order, List.of()));
        assertTrue(DBUtils.saveData(order, List.of()));
    }
}
