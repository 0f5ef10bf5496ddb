// Stand-in for the StarIO Extension SDK (com.starmicronics:starioextension, not served by any
// registry): makes command builders for a printer emulation.
package com.starmicronics.starioextension;

public class StarIoExt {

    public enum Emulation {
        StarLine
    }

    /**
     * The emulation argument is ignored, since only StarLine exists here.
     */
    public static ICommandBuilder createCommandBuilder(Emulation emulation) {
        return new StarLineCommandBuilder();
    }
}
