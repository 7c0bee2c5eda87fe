package base;

/** What a presenter talks to. */
public interface BaseView {
}
