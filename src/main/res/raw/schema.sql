CREATE TABLE tb_websites (
    website_id TEXT PRIMARY KEY,
    parent_id TEXT,
    website_type_id INTEGER,
    app_name TEXT,
    event_name TEXT,
    access_code TEXT,
    admin_access_code TEXT,
    is_live INTEGER,
    config TEXT,
    path_config TEXT,
    google_map_key TEXT,
    child_pdf_name TEXT,
    child_text_description TEXT,
    popup_text TEXT,
    child_events TEXT,
    event_logo TEXT
);

CREATE TABLE tb_announcements (
    announcement_id INTEGER PRIMARY KEY,
    title TEXT,
    description TEXT,
    created_date TEXT,
    updated_date TEXT
);

CREATE TABLE tb_click_count (
    click_id INTEGER,
    item_id INTEGER,
    label TEXT,
    user_id TEXT,
    click_time TEXT
);
