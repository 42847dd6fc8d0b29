/*
 * Generic RecyclerAdapter base over an ArrayList that adds list edits which ignore null, a
 * bounds-checked getItem, a reflective factory, logging through an optional UIDloger, and EventBus
 * registration. All list access goes through getDataList, which returns the superclass's data
 * container. The add and remove methods change the data without notifying, so callers refresh the
 * view themselves. Logging does nothing until setDloger is called, and module logging also needs
 * setModuleDlogable.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.obdero.adapter.RecyclerAdapter;
import com.galrafen.beauty.callback.ModuleDlogable;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.model.DlogExParams;
import com.galrafen.beauty.model.model.Subscriber;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRecyclerAdapter<T> extends RecyclerAdapter<T, List<T>> implements Subscriber {
    private UIDloger uiDloger;
    private ModuleDlogable moduleDlogable;

    public BaseRecyclerAdapter(Activity act) {
        super(act);
    }

    public BaseRecyclerAdapter(Activity act, List<T> datas) {
        super(act, datas);
    }

    @Override
    protected List<T> onInitDataContainer() {
        return new ArrayList<>();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of an exception; for example, position 3 in a
        // list of 3 returns null, as does any position in an empty list.
        return position < 0 || position >= getItemCount() ? null : getDataList().get(position);
    }

    @Override
    public boolean isEmpty() {
        List<T> dataList = getDataList();
        return dataList == null || dataList.size() == 0;
    }

    public void setDataList(List<T> data, boolean notify) {
        setDatas(data, notify);
    }

    @Override
    public void add(T t) {
        // A null item is skipped, not stored.
        if (t != null) {
            getDataList().add(t);
        }
    }

    @Override
    public void add(int pos, T t) {
        if (t != null) {
            getDataList().add(pos, t);
        }
    }

    @Override
    public void addAll(List<T> ts) {
        // A null list is ignored, but null elements inside a list are still added.
        if (ts != null) {
            getDataList().addAll(ts);
        }
    }

    @Override
    public void addAll(int pos, List<T> ts) {
        if (ts != null) {
            getDataList().addAll(pos, ts);
        }
    }

    @Override
    public void remove(T t) {
        if (t != null) {
            getDataList().remove(t);
        }
    }

    public void remove(int pos) {
    }

    @Override
    public void removeAll() {
        getDataList().clear();
    }

    @Override
    public void removeAll(List<T> ts) {
        getDataList().removeAll(ts);
    }



    @Override
    public int getItemCount() {
        List<T> datas = getDataList();
        // A null container counts as zero items, and both getItem and isEmpty rely on this.
        return datas == null ? 0 : datas.size();
    }

    public void setDataList(List<T> dataList) {
        setDatas(dataList);
    }

    public List<T> getDataList() {
        return getDatas();
    }

    public static BaseRecyclerAdapter newAdapter(Activity act, Class<?> cls) {
        return newAdapter(act, null, cls);
    }

    /**
     * Creates cls through its public constructor that takes exactly an Activity, then sets datas
     * without notifying. Any reflection failure is printed and null is returned, so callers must
     * check the result.
     */
    public static BaseRecyclerAdapter newAdapter(Activity act, List datas, Class<?> cls) {
        BaseRecyclerAdapter adapter = null;
        try {
            Constructor cons = cls.getConstructor(Activity.class);
            adapter = (BaseRecyclerAdapter) cons.newInstance(act);
            adapter.setDataList(datas, false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public void setDloger(UIDloger uiDloger) {
        this.uiDloger = uiDloger;
    }

    public UIDloger getDloger() {
        return uiDloger;
    }

    public void setModuleDlogable(ModuleDlogable moduleDlogable) {
        this.moduleDlogable = moduleDlogable;
    }

    public ModuleDlogable getModuleDlogable() {
        return moduleDlogable;
    }

    public void dlog(int contentId) {
        dlog(contentId, null);
    }

    public void dlog(int contentId, DlogExParams exParams) {
        if (getDloger() != null) {
            getDloger().pageDlog(contentId, exParams);
        }
    }

    public void dlogModule(View view, int pos) {
        dlogModule(view, pos, null);
    }

    public void dlogModule(View view, int pos, DlogExParams exParams) {
        if (moduleDlogable != null) {
            // The id comes from moduleDlogable for this view and position, and it is logged only
            // if a UIDloger is also set.
            dlog(moduleDlogable.getModuleId(view, pos), exParams);
        }
    }

    @Override
    public void regist() {
        // EventBus refuses to register the same subscriber twice, so repeated regist calls do
        // nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregist() {
        EventBus.getDefault().unregister(this);
    }
}
