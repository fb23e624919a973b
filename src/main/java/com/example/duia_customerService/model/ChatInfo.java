package com.example.duia_customerService.model;

/**
 * One row of the chat list: its view type, whether the user sent it, and the row's data (a text,
 * a list of Options, a PersonConfigs, a WeChatCardBean or the ChatEvent of a login prompt).
 * runFirst is true until a holder has played the row's first render.
 */
public class ChatInfo<T> {
    private final int type;
    private final boolean self;
    private final T dada;
    private boolean runFirst = true;

    public ChatInfo(int type, boolean self, T dada) {
        this.type = type;
        this.self = self;
        this.dada = dada;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return self;
    }

    public T getDada() {
        return dada;
    }

    public boolean getRunFirst() {
        return runFirst;
    }

    public void setRunFirst(boolean runFirst) {
        this.runFirst = runFirst;
    }
}
