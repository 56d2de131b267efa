/*
 * Drives Swing windows from tests that run off the event dispatch thread. Each instance starts a
 * daemon thread that, until close, checks every 50 ms for showing dialogs holding a JOptionPane,
 * records their text and closes them, answering password prompts once answerPasswords set a value;
 * tests wait on those texts with awaitMessage. The static helpers find components depth-first and
 * run clicks, typing and selection through onEdt, which rethrows failures on the test thread.
 */
package hr.taltalix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: closes every JOptionPane dialog the program shows (keeping its text), finds components and
 * clicks buttons on the event dispatch thread.
 */
public final class SwingDriver implements AutoCloseable {

    /**
     * Written by the closer thread and read by the test thread, hence the synchronized wrapper; it
     * only grows until clear.
     */
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so the closer thread sees close() without locking; a pass already running still
     * completes.
     */
    private volatile boolean running = true;
    private volatile String password;

    public SwingDriver() {
        // Each pass runs closeOptionPanes synchronously on the event dispatch thread, then sleeps;
        // any exception, including an interrupt or a failure wrapped by invokeAndWait, ends the
        // thread for good.
        final Thread closer = new Thread(() -> {
            while (running) {
                try {
                    SwingUtilities.invokeAndWait(this::closeOptionPanes);
                    Thread.sleep(50);
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so a driver that is never closed does not keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }

    @Override
    public void close() {
        running = false;
    }

    /** Dialogs that ask for a password get this one and OK. */
    public void answerPasswords(String answer) {
        this.password = answer;
    }

    /** Texts of the JOptionPane dialogs closed so far. */
    public List<String> messages() {
        // Iterating a synchronized list needs its lock held, so callers get a snapshot they can
        // loop over while the closer thread keeps adding.
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    private void closeOptionPanes() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                final List<JOptionPane> panes = find(window, JOptionPane.class);
                if (!panes.isEmpty()) {
                    final Object message = panes.get(0).getMessage();
                    // A component message gives the joined text of every text component inside it;
                    // an array gives its Arrays.toString form; anything else, null included, goes
                    // through String.valueOf.
                    messages.add(message instanceof Component ? texts((Component) message)
                            : message instanceof Object[] ? Arrays.toString((Object[]) message) : String.valueOf(message));
                    final List<JPasswordField> fields = find(panes.get(0), JPasswordField.class);
                    // A password is entered only if one was set and the first pane holds a
                    // password field; setting the pane's value closes a dialog built by
                    // JOptionPane, and the showing code gets OK_OPTION or CLOSED_OPTION back.
                    if (null != password && !fields.isEmpty()) {
                        fields.get(0).setText(password);
                        panes.get(0).setValue(JOptionPane.OK_OPTION);
                    } else {
                        panes.get(0).setValue(JOptionPane.CLOSED_OPTION);
                    }
                }
            }
        }
    }

    private static String texts(Component component) {
        final StringBuilder text = new StringBuilder();
        for (JTextComponent field : find(component, JTextComponent.class)) {
            text.append(field.getText());
        }
        return text.toString();
    }

    /** All components of the given type under root, in layout order. */
    public static <T> List<T> find(Component root, Class<T> type) {
        // Depth-first: the root itself first, then each child subtree in getComponents order; a
        // root that is no Container yields at most itself.
        final List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    public void clear() {
        messages.clear();
    }

    /** Waits until a dialog text contains the fragment. */
    public String awaitMessage(String fragment) throws InterruptedException {
        // 600 polls of 50 ms give about 30 seconds; a text recorded before the call matches at
        // once unless clear ran in between.
        for (int i = 0; i < 600; i++) {
            for (String message : messages()) {
                if (message.contains(fragment)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message " + fragment + " in " + messages());
    }

    /** Waits for a showing window of the given type. */
    public static <T extends Window> T awaitWindow(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + type);
    }

    /** Clicks the button later on the event dispatch thread, for buttons that open modal dialogs. */
    public static void clickLater(Container root, String text) {
        // invokeLater returns at once: a click that opens a modal dialog stays inside doClick
        // until that dialog closes, which would hang a caller waiting in invokeAndWait. No
        // matching button means no click and no error.
        SwingUtilities.invokeLater(() -> {
            for (AbstractButton button : find(root, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    button.doClick();
                    return;
                }
            }
        });
    }

    /** Clicks the button with the given text under root, on the event dispatch thread. */
    public static void click(Container root, String text) throws Exception {
        onEdt(() -> {
            // Only the first button whose text matches exactly is clicked; the
            // IllegalArgumentException for none reaches the caller through onEdt.
            for (AbstractButton button : find(root, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    button.doClick();
                    return null;
                }
            }
            throw new IllegalArgumentException("no button " + text);
        });
    }

    /** Types the texts into the showing text fields under root (null skips one), then lets each field lose focus. */
    public static void type(Container root, String... texts) throws Exception {
        onEdt(() -> {
            final List<JTextField> fields = find(root, JTextField.class);
            // Indices count only showing fields, so fields of hidden wizard steps are skipped;
            // texts must not outnumber them, or get throws IndexOutOfBoundsException. E.g.
            // type(root, null, "system", "x") keeps the first field's text and fills the second
            // and third.
            fields.removeIf(field -> !field.isShowing());
            for (int i = 0; i < texts.length; i++) {
                if (null != texts[i]) {
                    fields.get(i).setText(texts[i]);
                }
            }
            // Every showing field, typed or not, gets a synthetic focus-lost event, so listeners
            // that take a value on focus loss run without real focus changes.
            for (JTextField field : fields) {
                for (FocusListener listener : field.getFocusListeners()) {
                    listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
                }
            }
            return null;
        });
    }

    /** Selects the item in the index-th showing combo box under root. */
    public static void select(Container root, int index, Object item) throws Exception {
        onEdt(() -> {
            final List<JComboBox> boxes = find(root, JComboBox.class);
            // index counts showing combo boxes only, as in type.
            boxes.removeIf(box -> !box.isShowing());
            boxes.get(index).setSelectedItem(item);
            return null;
        });
    }

    /**
     * Must be called off the event dispatch thread, where invokeAndWait refuses to run; an
     * exception from the callable is rethrown on the calling thread as it is, not wrapped.
     */
    public static <T> T onEdt(Callable<T> callable) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (null != failure.get()) {
            throw failure.get();
        }
        return result.get();
    }
}
