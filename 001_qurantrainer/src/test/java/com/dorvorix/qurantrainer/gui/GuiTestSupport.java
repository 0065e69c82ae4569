/*
 * Shares one program among the GUI tests and finds components inside their windows. main() creates
 * the program once and clears its learned list on every call. Each test therefore starts with no
 * verse in training but keeps the windows left by earlier tests.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** One program started for the GUI tests, and finding components in its windows */
class GuiTestSupport {

    private static Main main;

    /** The program as Main.main starts it, with an empty training list */
    static synchronized Main main() {
        if (main == null) {
            main = new Main();
        }
        main.getLearnedList().clear();
        return main;
    }

    /**
     * Walks the tree depth first, each parent before its children, so the results follow the
     * layout order that tests index into.
     */
    static <T extends Component> List<T> findAll(Container container, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof Container) {
                result.addAll(findAll((Container) component, type));
            }
        }
        return result;
    }

    static AbstractButton button(Container container, String text) {
        for (AbstractButton button : findAll(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
