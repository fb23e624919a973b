/* Stand-in for Lancet (me.ele.lancet, bytecode weaving at Gradle build time, not served): the annotations only; nothing weaves here. */
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
