package base;

/** A screen (activity or fragment) that a presenter talks to. */
public interface ActivityView extends BaseView {
}
