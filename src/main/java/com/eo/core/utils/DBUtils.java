/*
 * Saves one master entity and its child entities through MyBatis-Plus IService calls, and uses
 * reflection to link each child to the master. The master's key is read through the public getter
 * of its first declared field annotated with FieldKey, and that key must be a String. Each child
 * receives the key through the public String setter of its first FieldMain field. The first two
 * overloads take the services as arguments, while the third finds them in a field declared as
 * IService inside the entities. Reflection errors are printed and swallowed, which leaves the key
 * null or the child unlinked instead of throwing.
 */
package com.eo.core.utils;

import com.baomidou.mybatisplus.extension.service.IService;
import com.eo.common.FieldKey;
import com.eo.common.FieldMain;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据库工具类
 */
public class DBUtils {

    // 主表Service、主表实体类、子表Service、子表实体类
    public static <T, D> boolean saveData(IService<T> mainService, T mainEntity, IService<D> detailService,  List<D> detailEntities) {
        boolean mainSaved = mainService.save(mainEntity);

        // The key is read after the save, so an id filled in during the insert is picked up; it is
        // null when no FieldKey field exists or the getter fails.
        String mainId = getMainId(mainEntity);
        // 子表为空时无需保存；取不到主表主键时子表未保存
        boolean detailSaved = detailEntities.isEmpty();
        // Example: the master saves as true, the key is null and there are two children;
        // detailSaved stays false, so the call returns false even though the master row is already
        // stored.
        if (mainId != null && !detailEntities.isEmpty()) {
            for (D detailEntity : detailEntities) {
                setDetailMainId(detailEntity, mainId);
            }
            detailSaved  = detailService.saveBatch(detailEntities);
        }

        return mainSaved && detailSaved;
    }



    // 主表Service、主表实体类、多个子表Service、多个子表实体列表
    public static <T, D> boolean saveData(IService<T> mainService, T mainEntity, IService<D>[] detailServices,  List<? extends D>[] detailEntities) {
        boolean mainSaved = mainService.save(mainEntity);

        String mainId = getMainId(mainEntity);
        // This value is what gets returned when the key is null, so in that case the result is
        // true only if every child list is empty.
        boolean detailSaved = Arrays.stream(detailEntities).allMatch(List::isEmpty);
        if (mainId != null) {
            for (List<? extends D> detailEntityList : detailEntities) {
                for (D detailEntity : detailEntityList) {
                    setDetailMainId(detailEntity, mainId);
                }
            }
            // Services and lists are paired by position and i advances once per service, so
            // detailEntities must hold at least as many lists as there are services.
            int i = 0;
            for (IService<D> detailService : detailServices) {
                // Copies the wildcard-typed list into a List<D> so that it matches the parameter
                // type of saveBatch.
                List<D> flattenedList = detailEntities[i++].stream()
                        .collect(Collectors.toList());
                // Each assignment replaces the previous value, so detailSaved ends up holding the
                // result of the last saveBatch call only.
                detailSaved = detailService.saveBatch(flattenedList);
            }
        }

        return mainSaved && detailSaved;
    }

    /**
     * getDeclaredFields covers only this class, so a key field inherited from a superclass is not
     * found; a non-String key makes the cast throw, which is caught here and gives null.
     */
    private static String getMainId(Object mainEntity) {
        try {
            Field[] fields = mainEntity.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldKey.class)) {
                    Method getIdMethod = mainEntity.getClass().getMethod(getGetterMethodName(field.getName()));
                    return (String) getIdMethod.invoke(mainEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When no field carries FieldMain, or no matching setter taking a String exists, the entity is
     * left unchanged.
     */
    private static void setDetailMainId(Object detailEntity, String mainId) {
        try {
            Field[] fields = detailEntity.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldMain.class)) {
                    Method setMainIdMethod = detailEntity.getClass().getMethod(getSetterMethodName(field.getName()), String.class);
                    setMainIdMethod.invoke(detailEntity, mainId);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the JavaBean naming rule; for example, a field named mainId gives getMainId here and
     * setMainId below.
     */
    private static String getGetterMethodName(String fieldName) {
        return "get" + capitalizeFirstLetter(fieldName);
    }

    private static String getSetterMethodName(String fieldName) {
        return "set" + capitalizeFirstLetter(fieldName);
    }

    /**
     * Requires a non-empty string, which holds for any field name passed in by the callers above.
     */
    private static String capitalizeFirstLetter(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    //mybatis-plus

    /**
     * 保存数据方法，用于保存主表和子表数据到数据库。
     *
     * @param mainEntity   主表实体对象
     * @param detailEntities 子表实体对象的列表
     * @param <T> 主表实体对象的类型
     * @param <D> 子表实体对象的类型
     * @return 如果保存操作成功，则返回 true；否则返回 false
     */
    public static <T, D> boolean saveData(T mainEntity, List<D> detailEntities) {
        // 保存主表数据到数据库
        boolean mainSaved = saveMainEntity(mainEntity);


        // 获取主表数据的主键 ID
        String mainId = getMainId(mainEntity);
        // 检查主键 ID 不为空且子表数据列表不为空
        if (mainId != null && !detailEntities.isEmpty()) {
            // 遍历子表数据列表，并设置子表数据的外键为主键 ID
            for (D detailEntity : detailEntities) {
                setDetailMainId(detailEntity, mainId);
            }
            // 保存子表数据到数据库
            boolean detailSaved = saveDetailEntities(detailEntities);
            // 返回保存主表和子表都成功的结果
            return mainSaved && detailSaved;
        }

        // 子表为空时只保存了主表数据，返回保存主表成功的结果；取不到主表主键时子表未保存，返回 false
        return mainSaved && detailEntities.isEmpty();
    }

    /**
     * 保存主表实体对象到数据库。
     *
     * @param mainEntity 主表实体对象
     * @param <T> 主表实体对象的类型
     * @return 如果保存操作成功，则返回 true；否则返回 false
     */
    private static <T> boolean saveMainEntity(T mainEntity) {
        // Any exception, including a NullPointerException when the entity has no IService field,
        // is printed and reported as false.
        try {
            // 获取主表实体对象中的 Service 实例
            IService<T> mainService = getMainService(mainEntity);

            // 调用 Service 方法保存主表数据到数据库
            return mainService.save(mainEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从主表实体对象的字段中获取 Service 实例。
     *
     * @param mainEntity 主表实体对象
     * @param <T> 主表实体对象的类型
     * @return 对应的 Service 实例，找不到时为 null
     */
    private static <T> IService<T> getMainService(T mainEntity) {
        IService<T> mainService =null;
        try {
            // 通过反射查找类型为 IService 的字段
            Field[] fields = mainEntity.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Matches only fields whose declared type is exactly IService, not a subinterface
                // or an implementation class; the first match wins.
                if (field.getType() == IService.class) {
                    // Needed for private fields; without it, field.get throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                    mainService = (IService<T>) field.get(mainEntity);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mainService;
    }

    /**
     * 保存子表实体对象列表到数据库。
     *
     * @param detailEntities 子表实体对象的列表
     * @param <D> 子表实体对象的类型
     * @return 如果保存操作成功，则返回 true；否则返回 false
     */
    private static <D> boolean saveDetailEntities(List<D> detailEntities) {
        // get(0) cannot fail here because the only caller passes a non-empty list; the first
        // child's service then saves the whole batch.
        try {
            // 从第一个子表实体对象中获取 Service 实例
            IService<D> detailService = getDetailService(detailEntities.get(0));

            // 调用 Service 方法批量保存子表数据到数据库
            return detailService.saveBatch(detailEntities);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从子表实体对象的字段中获取 Service 实例。
     *
     * @param detailEntity 子表实体对象
     * @param <D> 子表实体对象的类型
     * @return 对应的 Service 实例，找不到时为 null
     */
    private static <D> IService<D> getDetailService(D detailEntity) {
        IService<D> detailService =null;
        try {
            // 通过反射查找类型为 IService 的字段
            Field[] fields = detailEntity.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == IService.class) {
                    field.setAccessible(true);
                    detailService = (IService<D>) field.get(detailEntity);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailService;
    }

}
